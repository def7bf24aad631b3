/*
 * Handles GET requests under /api/gg-lib/publication: a paged list, a detail lookup by boardKey
 * and a category list. Each handler binds query parameters into its DTO, wraps it in a BaseDto and
 * hands it to PublicationService, returning the result inside a RestResponse. Only the list
 * handler attaches a Pagination.
 */
package com.spring.eco.domain.gglib.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.gglib.model.publication.dto.PubCateResponseDto;
import com.spring.eco.domain.gglib.model.publication.dto.PubDetailResponseDto;
import com.spring.eco.domain.gglib.model.publication.dto.PubMainResponseDto;
import com.spring.eco.domain.gglib.model.publication.vo.PublicationVo;
import com.spring.eco.domain.gglib.service.PublicationService;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/gg-lib/publication")
@RequiredArgsConstructor
public class PublicationController {

    /**
     * Injected through the Lombok-generated constructor for final fields.
     */
    private final PublicationService publicationService;

    // 발간자료 페이징 조회
    @ApiDocumentResponse
    @Operation(
            summary = "경기도 도서관 - 발간자료 조회",
            description = "발간자료 페이징 조회를 합니다.",
            tags = "발간자료"
    )
    @GetMapping("")
    public RestResponse getPublicationList(PubMainResponseDto pubMainResponseDto) {
        // Unlike the library search list, both page number and page size come from the request:
        // page=2 and sizePerPage=10 give currentPageNo 2 and sizePerPage 10. Both must be present
        // and numeric, because Integer.parseInt throws NumberFormatException on null or
        // non-numeric text, before any service call.
        Pagination pagination = new Pagination();
        pagination.setCurrentPageNo(Integer.parseInt(pubMainResponseDto.getPage()));
        pagination.setSizePerPage(Integer.parseInt(pubMainResponseDto.getSizePerPage()));

        BaseDto<PubMainResponseDto> params = BaseDto.<PubMainResponseDto>builder()
                .data(pubMainResponseDto)
                .pagination(pagination)
                .build();

        // The PagingResponse from the service is passed back unchanged.
        PagingResponse<List<PublicationVo>> publicationList = publicationService.getPublicationList(params);
        return new RestResponse(publicationList);
    }


    // 발간자료 상세조회
    @ApiDocumentResponse
    @Operation(
            summary = "경기도 도서관 - 발간자료 상세조회",
            description = "발간자료 상세조회를 합니다.",
            tags = "발간자료"
    )
    @GetMapping("/{boardKey}")
    public RestResponse getPublicationDetail(PubDetailResponseDto pubDetailResponseDto
                                                    , @PathVariable(value = "boardKey") Long boardKey) {
        // Set after binding, so the path segment wins over any boardKey query parameter; a
        // non-numeric segment fails Long conversion before the method runs.
        pubDetailResponseDto.setBoardKey(boardKey);

        BaseDto<PubDetailResponseDto> params = BaseDto.<PubDetailResponseDto>builder()
                .data(pubDetailResponseDto)
                .build();

        PublicationVo publicationDetail = publicationService.getPublicationDetail(params);
        return new RestResponse(publicationDetail);
    }

    // 발간자료 카테고리 조회
    @ApiDocumentResponse
    @Operation(
            summary = "경기도 도서관 - 발간자료 카테고리 조회",
            description = "발간자료 카테고리 조회를 합니다.",
            tags = "발간자료"
    )
    @GetMapping("/cate")
    public RestResponse getPublicationCate(PubCateResponseDto pubCateResponseDto) {
        // No pagination: the category query gets only the bound DTO.
        BaseDto<PubCateResponseDto> params = BaseDto.<PubCateResponseDto>builder()
                .data(pubCateResponseDto)
                .build();

        List<PublicationVo> publicationCate = publicationService.getPublicationCate(params);
        return new RestResponse(publicationCate);
    }



}
