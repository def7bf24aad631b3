/*
 * Spring service that builds JSON requests to an open-API server described by SearchAPIInfo and
 * sends them through the inherited callOpenAPI. createOpenApi sends a POST carrying the caller's
 * parameters. getOpenApiDetail sends a GET whose path ends in a record number. Both return the
 * ResponseEntity as received and leave any status check to the caller.
 */
package com.spring.eco.domain.search.api;

import com.spring.eco.domain.search.model.open.response.CreateOpenApiResponse;
import com.spring.eco.domain.search.model.open.response.GetOpenApiResponse;
import com.spring.eco.domain.search.model.search.request.SearchAPIInfo;
import com.spring.eco.global.infra.open.OpenAPIClient;
import com.spring.eco.global.infra.open.OpenApiURI;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class OpenAPI extends OpenAPIClient {
    public OpenAPI(SimpleAPI simpleAPI) {
        super(simpleAPI);
    }

    public ResponseEntity<CreateOpenApiResponse> createOpenApi(SearchAPIInfo searchAPIInfo, Map<String, String> params) {
        // Map.of yields an immutable one-entry header map declaring JSON content.
        HttpRequestParam requestParam = new HttpRequestParam.Builder(
                searchAPIInfo.getScheme(),
                searchAPIInfo.getHost(),
                String.valueOf(searchAPIInfo.getPort()),
                HttpMethod.POST
        ).path(OpenApiURI.CREATE_OPEN_API.getPath()) // openapi api path 호출
                .params(params)
                .headers(Map.of("Content-Type", "application/json")) // 요청 헤더 설정
                .pureURLBuild(true) // URL만 빌드
                .debugMode(true) // 디버그 모드 활성화
                .build();

        return callOpenAPI(requestParam, CreateOpenApiResponse.class);
    }

    /**
     * opUseSeq is appended to the path as text after a slash, so 42 produces the detail path
     * followed by "/42". No range check is made, so zero or negative values are sent as they are.
     */
    public ResponseEntity<GetOpenApiResponse> getOpenApiDetail(SearchAPIInfo searchAPIInfo, int opUseSeq) {
        HttpRequestParam requestParam = new HttpRequestParam.Builder(
                searchAPIInfo.getScheme(),
                searchAPIInfo.getHost(),
                String.valueOf(searchAPIInfo.getPort()),
                HttpMethod.GET
        ).path(OpenApiURI.GET_OPEN_API_DETAIL.getPath() + "/" + opUseSeq) // openapi api path 호출
                .headers(Map.of("Content-Type", "application/json")) // 요청 헤더 설정
                .pureURLBuild(true) // URL만 빌드
                .debugMode(true) // 디버그 모드 활성화
                .build();

        return callOpenAPI(requestParam, GetOpenApiResponse.class);
    }
}
