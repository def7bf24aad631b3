/*
 * Wraps a search service whose scheme, host and port come from the caller's SearchAPIInfo on every
 * call rather than from configuration. The same service can therefore be reached at different
 * addresses. The six methods share one template: the port is turned into text with String.valueOf,
 * the caller's params map is attached unchanged, and pureURLBuild and debugMode are set before the
 * build. They differ only in the SearchApiURI path, the response type passed to the inherited
 * callSearchAPI, whether the built request is logged, and, for the facet search, requestJson. No
 * state is kept between calls.
 */
package com.spring.eco.domain.search.api;

import com.spring.eco.domain.search.model.ebook.response.NewContentsResponse;
import com.spring.eco.domain.search.model.search.request.SearchAPIInfo;
import com.spring.eco.domain.search.model.search.response.Engine.PublicEngineFacetResponse;
import com.spring.eco.domain.search.model.search.response.Engine.PublicEngineResponse;
import com.spring.eco.domain.search.model.search.response.SuggestionResponse;
import com.spring.eco.domain.search.model.search.response.api.PublicApiResponse;
import com.spring.eco.domain.search.model.search.response.api.PublicApiThumbnailResponse;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.search.SearchAPIClient;
import com.spring.eco.global.infra.search.SearchApiURI;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Each method builds a GET request from the caller's SearchAPIInfo (scheme, host, port) plus a
 * fixed SearchApiURI path. It returns the ResponseEntity from callSearchAPI without checking the
 * status, so callers must handle non-2xx results themselves.
 */
@Slf4j
@Service
public class SearchAPI extends SearchAPIClient {

    /**
     * The SimpleAPI is handed to SearchAPIClient, which owns the actual HTTP call made by
     * callSearchAPI.
     */
    public SearchAPI(SimpleAPI simpleAPI) {
        super(simpleAPI);
    }

    //#########################################################################
    //# 통합검색 자동완성
    //#########################################################################
    public ResponseEntity<SuggestionResponse> getSuggestion(SearchAPIInfo searchAPIInfo, Map<String, String> params) {
        // Uses the SEARCH_SUGGEST path and maps the body to SuggestionResponse. Nothing is logged
        // here, unlike the e-book, engine and facet searches.
        HttpRequestParam requestParam = new HttpRequestParam.Builder(
                searchAPIInfo.getScheme(),
                searchAPIInfo.getHost(),
                String.valueOf(searchAPIInfo.getPort()),
                HttpMethod.GET
        ).path(SearchApiURI.SEARCH_SUGGEST.getPath())
                .params(params)
                .pureURLBuild(true)
                .debugMode(true).build();

        return callSearchAPI(requestParam, SuggestionResponse.class);
    }
    //#########################################################################
    //# 국회도서관 연속간행물-전자책 검색
    //#########################################################################
    public ResponseEntity<NewContentsResponse> getEbookSearch(SearchAPIInfo searchAPIInfo, Map<String, String> params) {
        // Same template with the GET_EBOOK_SEARCH path. The reply is mapped to
        // NewContentsResponse, a type from the ebook model package rather than the search one.
        HttpRequestParam requestParam = new HttpRequestParam.Builder(
                searchAPIInfo.getScheme(),
                searchAPIInfo.getHost(),
                String.valueOf(searchAPIInfo.getPort()),
                HttpMethod.GET
        ).path(SearchApiURI.GET_EBOOK_SEARCH.getPath())
                .params(params)
                .pureURLBuild(true)
                .debugMode(true).build();
        // Logged at info level on every call, so the request's string form, with whatever
        // parameters it includes, reaches normal logs and not only debug output.
        log.info("requestParam : {}", requestParam);

        return callSearchAPI(requestParam, NewContentsResponse.class);
    }

    //#########################################################################
    //# 국회도서관 자료검색
    //#########################################################################
    /**
     * 검색엔진 검색
     *
     * @return PublicEngineResponse
     */
    public ResponseEntity<PublicEngineResponse> getPublicLibEngine(SearchAPIInfo searchAPIInfo, Map<String, String> params)
    {
        // Uses the SEARCH_ENGINE_SEARCH path and maps the body to PublicEngineResponse. The built
        // request is logged at info before sending.
        HttpRequestParam requestParam = new HttpRequestParam.Builder(
                searchAPIInfo.getScheme(),
                searchAPIInfo.getHost(),
                String.valueOf(searchAPIInfo.getPort()),
                HttpMethod.GET
        ).path(SearchApiURI.SEARCH_ENGINE_SEARCH.getPath())
                .params(params)
                .pureURLBuild(true)
                .debugMode(true).build();
        log.info("requestParam : {}", requestParam);

        return callSearchAPI(requestParam, PublicEngineResponse.class);
    }

    /**
     * 도서정보 조회 api
     *
     * @return PublicApiResponse
     */
    public ResponseEntity<PublicApiResponse> getPublicLibAPI(SearchAPIInfo searchAPIInfo, Map<String, String> params)
    {
        // Same template with the GET_PUBLICLIB_BOOK_INTFO path. The body is mapped to
        // PublicApiResponse and nothing is logged.
        HttpRequestParam requestParam = new HttpRequestParam.Builder(
                searchAPIInfo.getScheme(),
                searchAPIInfo.getHost(),
                String.valueOf(searchAPIInfo.getPort()),
                HttpMethod.GET
        ).path(SearchApiURI.GET_PUBLICLIB_BOOK_INTFO.getPath())
                .params(params)
                .pureURLBuild(true)
                .debugMode(true).build();

        return callSearchAPI(requestParam, PublicApiResponse.class);
    }

    //국회도서관 파셋 검색 (json 요청)
    public ResponseEntity<PublicEngineFacetResponse> getPublicLibEngineFacet(SearchAPIInfo searchAPIInfo, Map<String, String> params)
    {
        // Same path-and-params pattern as getPublicLibEngine but with the facet path. Of the six
        // builders, only this one adds requestJson(true), so a change to how JSON requests are
        // built affects only this call.
        HttpRequestParam requestParam = new HttpRequestParam.Builder(
                searchAPIInfo.getScheme(),
                searchAPIInfo.getHost(),
                String.valueOf(searchAPIInfo.getPort()),
                HttpMethod.GET
        ).path(SearchApiURI.SEARCH_ENGINE_PUBLICLIB_FACET.getPath())
                .params(params)
                .pureURLBuild(true)
                .debugMode(true)
                .requestJson(true)
                .build();
        log.info("requestParam : {}", requestParam);

        return callSearchAPI(requestParam, PublicEngineFacetResponse.class);
    }

    //국회도서관 자료썸네일
    public ResponseEntity<PublicApiThumbnailResponse> getPublicThumbnail(SearchAPIInfo searchAPIInfo, Map<String, String> params)
    {
        // Uses the GET_PUBLICLIB_BOOK_THUMBNAIL path and maps the body to
        // PublicApiThumbnailResponse, with no logging.
        HttpRequestParam requestParam = new HttpRequestParam.Builder(
                searchAPIInfo.getScheme(),
                searchAPIInfo.getHost(),
                String.valueOf(searchAPIInfo.getPort()),
                HttpMethod.GET
        ).path(SearchApiURI.GET_PUBLICLIB_BOOK_THUMBNAIL.getPath())
                .params(params)
                .pureURLBuild(true)
                .debugMode(true).build();

        return callSearchAPI(requestParam, PublicApiThumbnailResponse.class);
    }

}
