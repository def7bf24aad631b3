/*
 * Fetches book details from the Aladin API and returns them as an AladinResponse. It builds an
 * HTTP request from the SEARCH_BOOK_DETAIL constant, the configured domain and the request's query
 * parameters, then sends it through the inherited callAPI. The response is reduced to a body
 * string by status and content type, then parsed leniently with Jackson. Every failure surfaces as
 * a BusinessException with a code from ALAP_SV_00 to ALAP_SV_03.
 */
package com.spring.eco.domain.common.service.aladin;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.aladin.client.AladinClient;
import com.spring.eco.global.infra.aladin.consts.AladinAPI;
import com.spring.eco.global.infra.aladin.model.request.AladinDetailRequest;
import com.spring.eco.global.infra.aladin.model.response.AladinResponse;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class AladinService extends AladinClient {
    /**
     * Field-injected after construction and read on each call, so it must not be used inside the
     * constructor.
     */
    @Value("${custom.aladin-api-domain}")
    private String aladinApiDomain;

    /**
     * SimpleAPI is handed to AladinClient, which supplies callAPI.
     */
    public AladinService(SimpleAPI simpleAPI) {
        super(simpleAPI);
    }

    /**
     * 알라딘 API를 호출하여 책 정보를 조회한다.
     */
    public AladinResponse getBookDetail(AladinDetailRequest request) {
        // Both the path and the HTTP method come from this enum constant, so changing the endpoint
        // means editing the constant, not this method.
        AladinAPI api = AladinAPI.SEARCH_BOOK_DETAIL;

        //준비
        Scheme scheme = Scheme.HTTP;
        String domain = aladinApiDomain;
        String path = api.getUri().getPath();
        HttpMethod method = api.getUri().getMethod();
        // The request object builds its own query parameter map.
        Map<String, String> queryParam = request.toQueryParams();

        //Param 생성
        HttpRequestParam.Builder builder = new HttpRequestParam.Builder(scheme, domain, method)
                .path(path).params(queryParam);
        HttpRequestParam param = builder.build();

        //호출
        ResponseEntity<String> response = callAPI(param, String.class);

        //결과 처리
        String resultData = handleResponse(response);
        // parsingData logs malformed JSON and throws a BusinessException instead of returning null.
        return parsingData(resultData, AladinResponse.class);
    }

    private <T> T parsingData(String data, Class<T> responseType) {
        // A new ObjectMapper is built on each call, so the lenient settings below do not leak into
        // a shared mapper.
        ObjectMapper mapper = new ObjectMapper();
        T result = null;
        try {
            // The parser accepts raw control characters inside strings and a backslash before any
            // character, which strict JSON rejects.
            mapper.configure(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS.mappedFeature(), true);
            mapper.configure(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER, true);
            result = mapper.readValue(data, responseType);
        } catch(JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            // This uses the same code, ALAP_SV_03, as the unexpected-status case, so the code
            // alone does not show whether parsing or the status failed.
            throw new BusinessException("ALAP_SV_03",
                    "알라딘 통신 중 오류가 발생했습니다. [ALAP_SV_03]");
        }
        return result;
    }

    /**
     * 알라딘 API를 호출한 결과를 처리한다.
     */
    private String handleResponse(ResponseEntity<String> response) {
        // A null response from callAPI is mapped to ALAP_SV_00.
        if(response == null) {
            log.debug("[-] AladinService response is null");
            throw new BusinessException("ALAP_SV_00",
                    "알라딘 통신 중 오류가 발생했습니다. [ALAP_SV_00]");
        }

        //2XX
        if(response.getStatusCode().is2xxSuccessful()){
            MediaType contentType = response.getHeaders().getContentType();
            // MediaType.equals also compares parameters, so "text/plain;charset=UTF-8" does not
            // match. Such a response takes the plain return below without trimming.
            if(contentType !=null && contentType.equals(MediaType.TEXT_PLAIN)){
                if(response.getBody() == null){
                    return null;
                }

                //text/plain 응답은 공백 제거 후 마지막 문자를 잘라냄
                String body = response.getBody();
                body = body.trim();
                // For example, "  {\"a\":1}X\n" trims to "{\"a\":1}X", and dropping the last
                // character gives "{\"a\":1}". A body that is empty after trimming has no
                // character to drop.
                body = body.substring(0, body.length()-1);

                return body;
            }

            //정상적으로 처리
            return response.getBody();
        }

        //4XX
        if(response.getStatusCode().is4xxClientError()){
            // Any 4xx status maps to ALAP_SV_01 and discards the response body.
            throw new BusinessException("ALAP_SV_01",
                    "알라딘 통신 중 오류가 발생했습니다. [ALAP_SV_01]");
        }

        //5XX
        if(response.getStatusCode().is5xxServerError()){
            // Any 5xx status maps to ALAP_SV_02, with a message saying the server is not ready.
            throw new BusinessException("ALAP_SV_02",
                    "알라딘 서버가 준비 중 입니다. [ALAP_SV_02]");
        }

        //default
        throw new BusinessException("ALAP_SV_03",
                "알라딘 통신 중 오류가 발생했습니다. [ALAP_SV_03]");
    }
}
