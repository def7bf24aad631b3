/*
 * Forwards a search to the external API whose host comes from the custom.dpsearch-api-host
 * property. It builds an HTTPS URL from that host, the SEARCH path and query parameters taken from
 * the bound DpsearchDto, then fetches the body as a string through HttpLegacyAPI. The JSON body is
 * parsed into a map and passed with the DTO to DpsearchService, whose map is returned inside a
 * RestResponse. A non-2xx status or a JSON parse failure becomes a BusinessException with code
 * MEAP01 or MEAP02.
 */
package com.spring.eco.domain.search.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.domain.common.service.httpapi.HttpLegacyAPI;
import com.spring.eco.domain.search.consts.DpsearchAPIPath;
import com.spring.eco.domain.search.model.DpsearchDto;
import com.spring.eco.domain.search.service.DpsearchService;
import com.spring.eco.domain.search.util.JsonStringUtil;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 장애인 도서 검색 API 호출
 */
@RestController
@RequestMapping("/api/search/dpsearch")
@RequiredArgsConstructor
public class DpsearchController {

    private static final Logger log = LoggerFactory.getLogger(DpsearchController.class);

    private final HttpLegacyAPI httpLegacyAPI;
    private final DpsearchService dpsearchService;

    /**
     * Only the host is configured here; the scheme is fixed to HTTPS in the handler, and the path
     * comes from DpsearchAPIPath.
     */
    @Value("${custom.dpsearch-api-host}")
    private String apiHost;

    @GetMapping("")
    public RestResponse getDpSearch(@ModelAttribute DpsearchDto dpsearchDto, BindingResult bindingResult) throws Exception {
        Scheme scheme = Scheme.HTTPS;
        String host = apiHost;

        // baseurl + path 조합
        String urlPath = DpsearchAPIPath.SEARCH.getPath();
        // The query string starts with the api_key pair, so every later parameter can be appended
        // with a leading "&".
        String urlQuery = "?api_key=YOUR_API_KEY";

        Map<String, Object> queryParam = new HashMap<>();
        // Only the four free-text fields are URL-encoded as UTF-8, and only when non-empty; for
        // example "a b" becomes "a+b". kind, start, limit, orderby and sort go in as-is, possibly
        // null, and are filtered in the loop below.
        if(!EcoStringUtil.isEmpty(dpsearchDto.getSearch())) queryParam.put("search", URLEncoder.encode(dpsearchDto.getSearch(), "UTF-8"));
        queryParam.put("kind", dpsearchDto.getKind());
        if(!EcoStringUtil.isEmpty(dpsearchDto.getSearchTitle()))queryParam.put("search_title", URLEncoder.encode(dpsearchDto.getSearchTitle(), "UTF-8"));
        if(!EcoStringUtil.isEmpty(dpsearchDto.getSearchCreator()))queryParam.put("search_creator", URLEncoder.encode(dpsearchDto.getSearchCreator(), "UTF-8"));
        if(!EcoStringUtil.isEmpty(dpsearchDto.getSearchPublisher()))queryParam.put("search_publisher", URLEncoder.encode(dpsearchDto.getSearchPublisher(), "UTF-8"));
        queryParam.put("start", dpsearchDto.getStart());
        queryParam.put("limit", dpsearchDto.getLimit());
        queryParam.put("orderby", dpsearchDto.getOrderby());
        queryParam.put("sort", dpsearchDto.getSort());

        // 쿼리 파라미터 set + url 조립
        for (String key : queryParam.keySet()) {
            // 쿼리 값이 없는 경우 제외
            if(queryParam.get(key) != null && !EcoStringUtil.isEmpty(String.valueOf(queryParam.get(key)))) {
                // HashMap gives no key order, so parameter order in the URL can vary between runs.
                // A value is appended only when it is non-null and its String.valueOf is
                // non-empty; for example start=1 and limit=10 add "&start=1&limit=10" in some
                // order.
                urlQuery = urlQuery + "&" + key + "=" + queryParam.get(key);
            }
        }
        // API 키는 출력하지 않음
        System.out.println("query = " + urlQuery.replaceFirst("api_key=[^&]*", "api_key=****"));

        String apiReqUrl = scheme.getScheme() + "://" + host + urlPath + urlQuery;
        // The body is taken as a raw String so that parsing, and its failure, are handled here
        // rather than by the HTTP helper.
        ResponseEntity<String> responseEntity = httpLegacyAPI.LegacyAPICallString(apiReqUrl);

        // The flag lets the catch block log the cause first; the client-facing exception is thrown
        // after the try, so the log keeps the stack trace while the caller gets only code MEAP02.
        boolean jsonTransferError = false;
        Map<String, Object> results = null;
        Map<String, Object> returnData = null;

        if(responseEntity.getStatusCode().is2xxSuccessful()) {
            try {
                results = JsonStringUtil.LegacyJsonStringToMap(responseEntity.getBody());
                // The service receives both the parsed map and the original DTO, so it can shape
                // the result using the request's paging or sort values.
                returnData = dpsearchService.getDpsearch(results, dpsearchDto);
            } catch (JsonProcessingException e) {
                jsonTransferError = true;
                log.error("JsonProcessingException error", e);
            }

            // json 변환 체크
            if (jsonTransferError) {
                throw new BusinessException("API 결과값 송신 중 오류가 발생했습니다. [MEAP02]");
            }
        } else {
            // On any non-2xx status, only the status code is logged; the upstream body is dropped,
            // and the caller gets MEAP01.
            int statusCode = responseEntity.getStatusCodeValue();
            log.info("Dpsearch API Call Error Status : " + statusCode);
            throw new BusinessException("장애인 도서 검색 API 결과값 송신 중 오류가 발생했습니다. [MEAP01]");
        }

        RestResponse apiResult = new RestResponse(returnData);
        return apiResult;
    }
}
