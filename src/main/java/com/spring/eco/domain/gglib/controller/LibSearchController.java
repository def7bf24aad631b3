/*
 * Exposes read-only GET endpoints under /api/gg-lib/search for finding libraries: a paged list,
 * city and type categories, GPS data, and detail views for public and other libraries. Each
 * handler lets Spring bind query parameters into a DTO, wraps it in a BaseDto (with a Pagination
 * only for the paged list), calls the injected LibSearchService and wraps the result in a
 * RestResponse. The controller keeps no state besides the service, so handlers can be called in
 * any order.
 */
package com.spring.eco.domain.gglib.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.gglib.model.libsearch.dto.CityResponseDto;
import com.spring.eco.domain.gglib.model.libsearch.dto.DetailResponseDto;
import com.spring.eco.domain.gglib.model.libsearch.dto.LibSearchDto;
import com.spring.eco.domain.gglib.model.libsearch.dto.TypeResponseDto;
import com.spring.eco.domain.gglib.model.libsearch.vo.LibSearchVo;
import com.spring.eco.domain.gglib.service.LibSearchService;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/gg-lib/search")
@RequiredArgsConstructor
public class LibSearchController {

    /**
     * Injected through the Lombok-generated constructor for final fields; every handler delegates
     * to it.
     */
    private final LibSearchService libSearchService;

    // 도서관 리스트 보기 페이징 조회
    @ApiDocumentResponse
    @Operation(
            summary = "경기도 도서관 - 도서관 찾기 리스트 조회",
            description = "도서관 리스트 보기 페이징 조회를 합니다.",
            tags = "도서관 찾기"
    )
    @GetMapping("")
    public RestResponse getSearchList(@ModelAttribute LibSearchDto libSearchDto) {

        // Pagination 객체 생성
        Pagination pagination = new Pagination();

        // LibSearchDto의 값으로 pagination을 set
        pagination.setCurrentPageNo(Integer.parseInt(libSearchDto.getPage()));

        // Only the current page comes from the request; sizePerPage is never set here, so the page
        // size is whatever a new Pagination holds. For example, page=3 gives currentPageNo 3,
        // while a missing or non-numeric page makes Integer.parseInt throw NumberFormatException
        // before the service is reached.
        BaseDto<LibSearchDto> params = BaseDto.<LibSearchDto>builder()
                .data(libSearchDto)
                .pagination(pagination)
                .build();

        // The service receives the filters and the pagination together in one BaseDto, and its
        // PagingResponse is passed back unchanged.
        PagingResponse<List<LibSearchVo>> searchList = libSearchService.getSearchList(params);
        return new RestResponse(searchList);
    }

    // 시/군 선택 카테고리 조회
    @ApiDocumentResponse
    @Operation(
            summary = "도서관 리스트 보기 - 시/군 선택 카테고리 조회",
            description = "도서관 리스트 보기에서 시/군 카테고리를 불러옵니다.",
            tags = "도서관 찾기"
    )
    @GetMapping("/city")
    public RestResponse getCityList(CityResponseDto cityResponseDto) {
        // The argument has no annotation, but Spring still binds it from query parameters as a
        // model attribute; no Pagination is attached to this request.
        BaseDto<CityResponseDto> params = BaseDto.<CityResponseDto>builder()
                .data(cityResponseDto)
                .build();

        List<LibSearchVo> cityList = libSearchService.getCityList(params);
        return new RestResponse(cityList);
    }

    // 도서관 타입 카테고리 조회
    @ApiDocumentResponse
    @Operation(
            summary = "도서관 리스트 보기 - 도서관 타입 카테고리 조회",
            description = "도서관 리스트 보기에서 도서관 타입 카테고리를 불러옵니다.",
            tags = "도서관 찾기"
    )
    @GetMapping("/type")
    public RestResponse getTypeList(TypeResponseDto typeResponseDto) {
        // Same shape as the city lookup, but routed to getTypeList.
        BaseDto<TypeResponseDto> params = BaseDto.<TypeResponseDto>builder()
                .data(typeResponseDto)
                .build();

        List<LibSearchVo> typeList = libSearchService.getTypeList(params);
        return new RestResponse(typeList);
    }

    // 공공도서관 상세보기
    @ApiDocumentResponse
    @Operation(
            summary = "공공도서관 상세 조회",
            description = "공공도서관 상세 조회 합니다.",
            tags = "도서관 찾기"
    )
    @GetMapping("/pub/{pblNo}")
    public RestResponse getPubLibDetail(@ModelAttribute DetailResponseDto detailResponseDto
                                    , @PathVariable(value = "pblNo") Long pblNo) {
        // Set after binding, so the path segment overrides any pblNo query parameter; a
        // non-numeric segment fails Long conversion before this method runs.
        detailResponseDto.setPblNo(pblNo);

        BaseDto<DetailResponseDto> params = BaseDto.<DetailResponseDto>builder()
                .data(detailResponseDto)
                .build();

        LibSearchVo pubLibDetail = libSearchService.getPubLibDetail(params);
        return new RestResponse(pubLibDetail);
    }

    // 기타도서관 상세보기
    @ApiDocumentResponse
    @Operation(
            summary = "기타도서관 상세 조회",
            description = "기타도서관 상세 조회 합니다.",
            tags = "도서관 찾기"
    )
    @GetMapping("/otr/{otrRecKey}")
    public RestResponse getOtrLibDetail(@ModelAttribute DetailResponseDto detailResponseDto
            , @PathVariable(value = "otrRecKey") Long otrRecKey) {
        // Same override-after-binding order as the public detail handler, but keyed by otrRecKey
        // and routed to getOtrLibDetail.
        detailResponseDto.setOtrRecKey(otrRecKey);

        BaseDto<DetailResponseDto> params = BaseDto.<DetailResponseDto>builder()
                .data(detailResponseDto)
                .build();

        LibSearchVo otrLibDetail = libSearchService.getOtrLibDetail(params);
        return new RestResponse(otrLibDetail);
    }


    // 도서관 GPS리스트 보기
    @ApiDocumentResponse
    @Operation(
            summary = "도서관 GPS 리스트 보기",
            description = "도서관 리스트 보기에서 도서관 GPS를 불러옵니다.",
            tags = "도서관 찾기"
    )
    @GetMapping("/gpsList")
    public RestResponse getGpsList(LibSearchDto libSearchDto) {
        // Reuses the paged list's LibSearchDto but builds no Pagination, so page is never parsed
        // here and a missing page does not fail as it does on the list endpoint.
        BaseDto<LibSearchDto> params = BaseDto.<LibSearchDto>builder()
                .data(libSearchDto)
                .build();

        List<LibSearchVo> gpsList = libSearchService.getGpsList(params);
        return new RestResponse(gpsList);
    }



}
