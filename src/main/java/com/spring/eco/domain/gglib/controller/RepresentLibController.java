/*
 * Serves notice-board reads under /api/gg-lib/represent: a paged notice list and a notice detail
 * combined with its attached files. Request DTOs are bound from query parameters, wrapped in
 * BaseDto and passed to RepresentLibService, and results go back inside a RestResponse.
 */
package com.spring.eco.domain.gglib.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.gglib.model.representlib.dto.RepresentLibDetailResponse;
import com.spring.eco.domain.gglib.model.representlib.dto.RepresentLibResponse;
import com.spring.eco.domain.gglib.model.representlib.entity.RepresentLibDetailEntity;
import com.spring.eco.domain.gglib.model.representlib.entity.RepresentLibEntity;
import com.spring.eco.domain.gglib.service.RepresentLibService;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;

import io.swagger.v3.oas.annotations.Operation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/gg-lib/represent")
@RequiredArgsConstructor
public class RepresentLibController {

    /**
     * Injected by the Lombok-generated constructor.
     */
    private final RepresentLibService representLibService;

    // 경기도대표도서관 공지사항 페이지 조회
    @ApiDocumentResponse
    @Operation(
            summary = "경기도 도서관 > 경기도대표도서관 > 공지사항",
            description = "경기도 대표도서관 공지사항 페이징 조회",
            tags = "경기도대표도서관"
    )
    @GetMapping("")
    public RestResponse getRepresentLibNoticeList(RepresentLibResponse response) {

        // Pagination 객체 생성
        Pagination pagination = new Pagination();

        // response 의 값으로 pagination을 set
        pagination.setCurrentPageNo(Integer.parseInt(response.getPage()));

        // Only the current page is taken from the request (page=1 gives currentPageNo 1);
        // sizePerPage stays at whatever a new Pagination holds, and a missing or non-numeric page
        // makes Integer.parseInt throw before the service call.
        BaseDto<RepresentLibResponse> params = BaseDto.<RepresentLibResponse>builder()
                .data(response)
                .pagination(pagination)
                .build();

        PagingResponse<List<RepresentLibEntity>> noticeList = representLibService.getRepresentLibNoticeList(params);
        return new RestResponse(noticeList);
    }

    // 경기도대표도서관 공지사항 상세조회
    @ApiDocumentResponse
    @Operation(
            summary = "경기도 도서관 > 경기도대표도서관 > 공지사항 상세조회",
            description = "경기도 대표도서관 공지사항 상세조회",
            tags = "경기도대표도서관"
    )
    @GetMapping("/{boardKey}")
    public RestResponse getRepresentLibNoticeDetail(RepresentLibDetailResponse response
            , @PathVariable(value = "boardKey") Long boardKey) {
        // The path value is set after binding, overriding any boardKey query parameter; both
        // service calls below share this one BaseDto, so they look up the same boardKey.
        response.setBoardKey(boardKey);
        BaseDto<RepresentLibDetailResponse> params = BaseDto.<RepresentLibDetailResponse>builder()
                .data(response)
                .build();

        // Two separate service calls: one for the notice itself and one for its file list.
        RepresentLibDetailEntity detail = representLibService.getRepresentLibNoticeDetail(params);
        List<RepresentLibDetailEntity> fileDetail = representLibService.getFileDetail(params);

        // The body is a map with keys detail and fileDetail; clients read these names, so renaming
        // a key changes the API.
        Map<String, Object> result = new HashMap<>();
        result.put("detail", detail);
        result.put("fileDetail", fileDetail);

        return new RestResponse(result);
    }


}
