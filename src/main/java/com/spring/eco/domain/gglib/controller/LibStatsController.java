/*
 * Serves two GET endpoints under /api/gg-lib/stats that bind the same LibStatsDto from query
 * parameters, wrap it in a BaseDto without pagination and return the LibStatusService result
 * inside a RestResponse.
 */
package com.spring.eco.domain.gglib.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.gglib.model.libstatus.LibStatsDto;
import com.spring.eco.domain.gglib.model.libstatus.LibStatsVo;
import com.spring.eco.domain.gglib.service.LibStatusService;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/gg-lib/stats")
@RequiredArgsConstructor
public class LibStatsController {

    /**
     * The only collaborator, injected by the Lombok-generated constructor; both handlers use it.
     */
    private final LibStatusService libStatusService;

    // 공공도서관 통계 조회
    @ApiDocumentResponse
    @Operation(
            summary = "공공도서관 통계 조회",
            description = "공공도서관 통계를 조회 합니다.",
            tags = "공공도서관 통계"
    )
    @GetMapping("/chart")
    public RestResponse pubStatsList(@ModelAttribute LibStatsDto libStatsDto) {
        // The /chart handler calls pubStatsList; apart from the service method it matches /down
        // exactly, so the same query parameters shape both results.
        BaseDto<LibStatsDto> params = BaseDto.<LibStatsDto>builder()
                .data(libStatsDto)
                .build();

        List<LibStatsVo> pubStatsList = libStatusService.pubStatsList(params);
        return new RestResponse(pubStatsList);
    }

    // 공공도서관 통계 연감 리스트 조회
    @ApiDocumentResponse
    @Operation(
            summary = "공공도서관 통계 연감 리스트 조회",
            description = "공공도서관 통계 연감 리스트를 조회 합니다.",
            tags = "공공도서관 통계"
    )
    @GetMapping("/down")
    public RestResponse pubStatsDownList(@ModelAttribute LibStatsDto libStatsDto) {
        BaseDto<LibStatsDto> params = BaseDto.<LibStatsDto>builder()
                .data(libStatsDto)
                .build();

        // No Pagination is built, so the service gets no page bounds and its list is returned as
        // is.
        List<LibStatsVo> pubStatsDownList = libStatusService.pubStatsDownList(params);
        return new RestResponse(pubStatsDownList);
    }

}
