/*
 * Serves two GET endpoints that forward a validated search to a remote memory API. Both reject a
 * null DTO, run MemorySearchValidator, and build a MemoryAPIInfo and a MemorySearchRequest
 * carrying the secret key, paging, order type, search option and keyword. Both then call MemoryAPI
 * and turn the XML reply into a JSONObject. /list maps that JSON onto MemoryAPIResponse, checks
 * the result, success and search-result parts, and converts each resource into MemoryData with
 * pagination. /list/json returns the converted tree as a plain map.
 */
package com.spring.eco.domain.search.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.search.api.MemoryAPI;
import com.spring.eco.domain.search.model.memory.MemoryData;
import com.spring.eco.domain.search.model.memory.MemorySearchDto;
import com.spring.eco.domain.search.model.memory.MemorySearchVo;
import com.spring.eco.domain.search.model.memory.request.MemoryAPIInfo;
import com.spring.eco.domain.search.model.memory.request.MemoryOrderType;
import com.spring.eco.domain.search.model.memory.request.MemorySearchOption;
import com.spring.eco.domain.search.model.memory.request.MemorySearchRequest;
import com.spring.eco.domain.search.model.memory.response.MemoryAPIResponse;
import com.spring.eco.domain.search.model.memory.response.MemoryApiResult;
import com.spring.eco.domain.search.model.memory.response.MemoryListInfo;
import com.spring.eco.domain.search.model.memory.response.MemoryResource;
import com.spring.eco.domain.search.model.memory.response.MemoryResult;
import com.spring.eco.domain.search.model.memory.response.MemorySearchResponse;
import com.spring.eco.domain.search.util.MemoryAPIXmlParser;
import com.spring.eco.domain.search.validate.MemorySearchValidator;
import com.spring.eco.global.config.spring.CustomProperty;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.CustomIllegalArgumentException;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;
import com.spring.eco.global.utils.object.EcoStringUtil;

import io.swagger.v3.oas.annotations.Operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 메모리 API
 */
@RestController
@RequestMapping("/api/search/memory")
@RequiredArgsConstructor
public class MemoryAPIController {

    private static final Logger log = LoggerFactory.getLogger(MemoryAPIController.class);

    private final CustomProperty customProperty;
    private final MemorySearchValidator memorySearchValidator;
    private final MemoryAPI memoryAPI;

    private final ObjectMapper objectMapper;

    /**
     * 메모리 API 기본 정보
     */
    private MemoryAPIInfo buildMemoryAPIInfo() {
        // Shared by both endpoints, so they always target the same host; port 443 matches the
        // fixed HTTPS scheme.
        Scheme scheme = Scheme.HTTPS;
        String host = customProperty.getMemoryApiDomain();
        int port = 443;
        return new MemoryAPIInfo(scheme, host, port);
    }

    /**
     * 메모리 API 검색 기능
     * XML Format
     *
     * @param searchDto
     * @param bindingResult
     * @throws BindException
     */
    @ApiDocumentResponse
    @Operation(summary = "메모리 API", description = "메모리 API", tags = { "통합자료 검색" })
    @GetMapping("/list")
    public RestResponse memoryDataSearch(@ModelAttribute MemorySearchDto searchDto, BindingResult bindingResult) throws BindException {

        // A null DTO is rejected with MMYSV01 before validation, so the validator is never handed
        // null.
        if (searchDto == null) {
            throw new CustomIllegalArgumentException("올바르지 않은 요청입니다. [MMYSV01]");
        }

        // The validator writes its errors into bindingResult; any error becomes a BindException,
        // so invalid input never reaches the remote call.
        memorySearchValidator.validate(searchDto, bindingResult);
        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        /** Build Memory API Info */
        MemoryAPIInfo apiInfo = this.buildMemoryAPIInfo();
        MemorySearchRequest.MemorySearchRequestBuilder memoryRequestBuilder = MemorySearchRequest.builder();
        // The secret key travels inside the request object; how it is placed on the wire is left
        // to MemoryAPI.
        String serviceKey = customProperty.getMemorySecretKey();
        memoryRequestBuilder.serviceKey(serviceKey);
        memoryRequestBuilder.currPage(searchDto.getCurrentPageNo());
        memoryRequestBuilder.pagePer(searchDto.getSizePerPage());

        /** 정렬 타입 */
        MemoryOrderType orderType = MemoryOrderType.find(searchDto.getOrderType());
        // This XML endpoint always passes whatever find returns for orderType and searchType. The
        // JSON endpoint below passes the defaults when they are empty.
        memoryRequestBuilder.orderType(orderType);

        /** 검색 옵션 */
        MemorySearchOption searchOption = MemorySearchOption.find(searchDto.getSearchType());
        // The keyword is passed unchanged, together with the option that decides how the remote
        // side applies it.
        memoryRequestBuilder.queryOption(searchOption);
        memoryRequestBuilder.query(searchDto.getSearchKeyword());

        MemorySearchRequest memoryRequest = memoryRequestBuilder.build();



        // memory API Call
        String response = memoryAPI.requestMemoryListSearch(apiInfo, memoryRequest);

        // XML -> JSON
        JSONObject json = MemoryAPIXmlParser.toJsonOfXml(response);

        // build Memory API Response
        MemoryAPIResponse memoryAPIResponse;
        // Only JsonProcessingException is wrapped, as MMYSV02 with the cause kept; other runtime
        // failures from the parser propagate as they are.
        try {
            memoryAPIResponse = MemoryAPIXmlParser.toMemoryAPIResponse(json, objectMapper);
        } catch (JsonProcessingException e) {
            throw new BusinessException("메모리 API 응답 데이터 변환 중 오류가 발생했습니다. [MMYSV02]", e);
        }


        /** 메모리 API 응답 데이터 수신 */
        MemoryApiResult apiResult = memoryAPIResponse.getMemoryapiresult();

        // memory API 결과가 없는 경우
        if (apiResult == null) {
            // A reply with no memoryapiresult root gets the same "in preparation" message as a
            // failed result (MMYSV05), but a different code, so logs can tell the two cases apart.
            throw new BusinessException("메모리 API 가 준비 중입니다. [MMYSV03]");
        }

        // The checks run in a fixed order: result object present (MMYSV04), success flag true
        // (MMYSV05), then search result present (MMYSV06). A later getter is only reached once the
        // earlier checks pass.
        MemoryResult result = apiResult.getResult();
        if (result == null) {
            throw new BusinessException("메모리 API 결과가 없습니다. [MMYSV04]");
        }
        if (result.isSuccess() == false) {
            throw new BusinessException("메모리 API 가 준비 중입니다. [MMYSV05]");
        }

        MemorySearchResponse searchResult = apiResult.getSearchresult();

        // 검색 결과가 없는 경우
        if (searchResult == null) {
            throw new BusinessException("메모리 API 결과가 없습니다. [MMYSV06]");
        }

        // 응답 데이터 구성
        MemoryListInfo list = searchResult.getList();
        MemorySearchVo searchVo = new MemorySearchVo();
        // The total count is read before the list is checked, so a reply without a list still
        // reports its count.
        int totalCnt = searchResult.getTotalcnt();
        searchVo.setTotalCnt(totalCnt);
        // The Pagination is always created but attached only in the list branch; with no list, the
        // VO carries the count but no pagination and no data list.
        Pagination pagination = new Pagination();



        // 응답 데이터 구성
        if (list != null) {

            // 메모리 데이터 결과 변환
            List<MemoryResource> resource = list.getResource();
            List<MemoryData> memoryDataList = new ArrayList<>();
            resource.forEach((memoryResource) -> {
                MemoryData memoryData;
                try {
                    // A resource that fails to convert does not fail the page. A MemoryData with
                    // dcIdentifier 0 is added in its place, so the list keeps one entry per
                    // resource, and an identifier of 0 marks an entry that could not be converted.
                    memoryData = MemoryData.of(memoryResource);
                } catch (Exception e) {
                    memoryData = new MemoryData();
                    memoryData.setDcIdentifier(0L);
                    log.error(">> 메모리 API 결과 변환 중 오류가 발생했습니다. [MMYSV08]", e);
                }

                memoryDataList.add(memoryData);
            });

            // VO set
            searchVo.setMemoryDataList(memoryDataList);


            // 페이지네이션 구성
            pagination.setCurrentPageNo(searchDto.getCurrentPageNo());
            // Page number and size come from the request rather than the reply; setPageInfo
            // receives the total count after both are set.
            pagination.setSizePerPage(searchDto.getSizePerPage());
            pagination.setPageInfo(totalCnt);
            searchVo.setPagination(pagination);
        } else {
            // A missing list is not treated as an error; it is logged as MMYSV07, and the VO is
            // returned with only the total count.
            log.info(">> 메모리 API 결과가 없습니다. [MMYSV07]");
        }

        return new RestResponse(searchVo);
    }

    /**
     * 메모리 API 검색 기능
     * JSON Format
     *
     * @param searchDto
     * @param bindingResult
     * @throws BindException
     */
    @ApiDocumentResponse
    @Operation(summary = "메모리 API", description = "메모리 API", tags = { "통합자료 검색" })
    @GetMapping("/list/json")
    public RestResponse memoryDataSearchToJson(@ModelAttribute MemorySearchDto searchDto, BindingResult bindingResult) throws BindException {

        // Same null check and validation as /list, with the same codes.
        if (searchDto == null) {
            throw new CustomIllegalArgumentException("올바르지 않은 요청입니다. [MMYSV01]");
        }

        memorySearchValidator.validate(searchDto, bindingResult);
        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        /** Build Memory API Info */
        MemoryAPIInfo apiInfo = this.buildMemoryAPIInfo();
        MemorySearchRequest.MemorySearchRequestBuilder memoryRequestBuilder = MemorySearchRequest.builder();
        String serviceKey = customProperty.getMemorySecretKey();
        memoryRequestBuilder.serviceKey(serviceKey);
        memoryRequestBuilder.currPage(searchDto.getCurrentPageNo());
        memoryRequestBuilder.pagePer(searchDto.getSizePerPage());

        /** 정렬, 검색 옵션 디폴트 **/
        if (EcoStringUtil.isEmpty(searchDto.getOrderType())) {
            memoryRequestBuilder.orderType(MemoryOrderType.getDefault());
        } else {
            memoryRequestBuilder.orderType(MemoryOrderType.find(searchDto.getOrderType()));
        }

        if (EcoStringUtil.isEmpty(searchDto.getSearchType())) {
            memoryRequestBuilder.queryOption(MemorySearchOption.getDefault());
        } else {
            memoryRequestBuilder.queryOption(MemorySearchOption.find(searchDto.getSearchType()));
        }

        /** 검색 값 */
        memoryRequestBuilder.query(searchDto.getSearchKeyword());

        MemorySearchRequest memoryRequest = memoryRequestBuilder.build();


        // memory API Call
        String response = memoryAPI.requestMemoryListSearch(apiInfo, memoryRequest);

        // XML -> JSON
        JSONObject json = MemoryAPIXmlParser.toJsonOfXml(response);
        // The whole converted XML tree goes back as nested maps without the result, success or
        // search-result checks that /list applies, so an upstream error payload reaches the client
        // as ordinary data.
        HashMap<String, Object> map = (HashMap)json.toMap();
        return new RestResponse(map);
    }
}
