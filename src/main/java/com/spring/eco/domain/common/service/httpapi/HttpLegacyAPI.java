/*
 * Calls legacy HTTP endpoints through callAPI, which it inherits from HttpApiClient. Each public
 * method builds an HttpRequestParam with buildLegacyRequestParam and asks for the body as a String
 * or as a SuggestionResponse. The shorter overloads default to GET and no parameters.
 */
package com.spring.eco.domain.common.service.httpapi;

import com.spring.eco.domain.search.model.SuggestionResponse;
import com.spring.eco.global.infra.restapi.component.HttpApiClient;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.util.Map;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class HttpLegacyAPI extends HttpApiClient {

    private static final Logger log = LoggerFactory.getLogger(HttpLegacyAPI.class);

    public HttpLegacyAPI(SimpleAPI simpleAPI){
        super(simpleAPI);
    }

    private HttpRequestParam buildLegacyRequestParam(String apiUrl,
        HttpMethod method,
        Map<String,String> params){

        String pureURL;
        boolean isQueryParam = false;

        if(apiUrl.contains("?")){
            pureURL = apiUrl.split("\\?")[0];
            isQueryParam = true;
        }else{
            pureURL = apiUrl;
        }

        HttpRequestParam.Builder builder = new HttpRequestParam.Builder(pureURL,method);

        builder.pureURLBuild(true);
        builder.debugMode(true);
        builder.requestJson(true);

        if(params != null && !params.isEmpty()){
            builder.params(params);
        }

        // Query parameters from the URL are passed in a second params call, after the caller's
        // map.
        if(isQueryParam){

            // fromHttpUrl accepts only http or https URLs. toSingleValueMap keeps the first value
            // of a repeated key, so "?x=1&x=2" yields x=1.
            UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromHttpUrl(apiUrl);
            Map<String, String> queryMap = uriBuilder.build().getQueryParams().toSingleValueMap();

            builder.params(queryMap);

        }

        return builder.build();
    }

    public ResponseEntity<String> LegacyAPICallString(@NonNull String apiUrl, HttpMethod method, Map<String,String> params){

        HttpRequestParam requestParam = buildLegacyRequestParam(apiUrl, method, params) ;

        return callAPI(requestParam,String.class);
    }

    public ResponseEntity<String> LegacyAPICallString(String apiUrl){

        return LegacyAPICallString(apiUrl, HttpMethod.GET, null);
    }

    public ResponseEntity<String> LegacyAPICallString(String apiUrl, Map<String,String> params){

        return LegacyAPICallString(apiUrl, HttpMethod.GET, params);
    }


    /**
     * Always uses GET with no extra parameters, and reads the body into SuggestionResponse.
     */
    public ResponseEntity<SuggestionResponse> LegacySuggestAPI(String apiUrl){

        HttpRequestParam requestParam = buildLegacyRequestParam(apiUrl, HttpMethod.GET, null) ;

        return callAPI(requestParam, SuggestionResponse.class);
    }

}
