/*
 * Spring service that builds GET requests to an ebook server from the scheme, host and port in
 * EbookAPIInfo. It sends them through the inherited callEbookAPI and maps the reply body to
 * NewContentsResponse. Both public methods build the same request from the GET_EBOOK_MAIN_RANDOM
 * path, so only the caller's params can make their results differ.
 */
package com.spring.eco.domain.search.api;

import com.spring.eco.domain.search.model.ebook.request.EbookAPIInfo;
import com.spring.eco.domain.search.model.ebook.response.NewContentsResponse;
import com.spring.eco.global.infra.ebook.client.EbookAPIClient;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.search.SearchApiURI;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class EbookAPI extends EbookAPIClient {

    /**
     * The shared SimpleAPI is handed to the EbookAPIClient constructor.
     */
    public EbookAPI(SimpleAPI simpleAPI) {
        super(simpleAPI);
    }

    public ResponseEntity<NewContentsResponse> getNewContents(EbookAPIInfo ebookAPIInfo, Map<String, String> params) {
        // The port is passed as text through String.valueOf, so a port of 8080 goes to the builder
        // as "8080".
        HttpRequestParam requestParam = new HttpRequestParam.Builder(
                ebookAPIInfo.getScheme(),
                ebookAPIInfo.getHost(),
                String.valueOf(ebookAPIInfo.getPort()),
                HttpMethod.GET
        ).path(SearchApiURI.GET_EBOOK_MAIN_RANDOM.getPath()) // 검색 api path 호출
                .params(params)
                .debugMode(true)
                .build();

        // The ResponseEntity is returned without any status check, so handling non-2xx replies is
        // left to the caller.
        return callEbookAPI(requestParam, NewContentsResponse.class);
    }

    /**
     * Builds exactly the same request as getNewContents, including the random-main path constant.
     */
    public ResponseEntity<NewContentsResponse> getRecommendContents(EbookAPIInfo ebookAPIInfo, Map<String, String> params) {
        HttpRequestParam requestParam = new HttpRequestParam.Builder(
                ebookAPIInfo.getScheme(),
                ebookAPIInfo.getHost(),
                String.valueOf(ebookAPIInfo.getPort()),
                HttpMethod.GET
        ).path(SearchApiURI.GET_EBOOK_MAIN_RANDOM.getPath()) // 검색 api path 호출
                .params(params)
                .debugMode(true)
                .build();

        return callEbookAPI(requestParam, NewContentsResponse.class);
    }

}
