/*
 * Serves six read-only GET endpoints under /api/guide/: a list and a detail lookup for each of the
 * privacy, cctv and terms boards. Every handler follows the same path. Spring binds the query
 * string onto a PrivacyDto, the handler wraps it in a BaseDto through its builder, calls the
 * PrivacyService method of the same name, and returns the result inside a RestResponse. The detail
 * handlers also take boardKey from the URL path and write it into the DTO before the service call.
 */
package com.spring.eco.domain.guide.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.guide.model.privacy.PrivacyDto;
import com.spring.eco.domain.guide.model.privacy.PrivacyVo;
import com.spring.eco.domain.guide.service.PrivacyService;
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

@RestController
@RequestMapping(value = "/api/guide/")
@RequiredArgsConstructor
@Slf4j
public class PrivacyController {
    /**
     * Injected through the constructor that Lombok generates for final fields. It is the only
     * collaborator, and every handler delegates to it.
     */
    private final PrivacyService privacyService;

    @ApiDocumentResponse
    @Operation(summary = "개인정보이력방침 과거 이력 조회", description = "개인정보이력방침 과거 이력 조회 합니다.", tags = {"개인정보이력방침"})
    @GetMapping(value = "/privacy/")
    public RestResponse pastHistoryList(@ModelAttribute PrivacyDto privacyDto) {
        BaseDto<PrivacyDto> params = BaseDto.<PrivacyDto>builder().data(privacyDto).build();
        List<PrivacyVo> pastHistoryList = privacyService.pastHistoryList(params);
        return new RestResponse(pastHistoryList);
    }

    @ApiDocumentResponse
    @Operation(summary = "개인정보이력방침 과거 이력 상세조회", description = "개인정보이력방침 과거 이력 상세 조회 합니다.", tags = {"개인정보이력방침"})
    @GetMapping(value = "/privacy/{boardKey}")
    public RestResponse pastHistoryDetail(@ModelAttribute PrivacyDto privacyDto, @PathVariable int boardKey) {
        BaseDto<PrivacyDto> params = BaseDto.<PrivacyDto>builder().data(privacyDto).build();
        // The path value replaces any boardKey bound from the query string. For example, GET
        // /api/guide/privacy/7?boardKey=3 queries key 7. It is set on the DTO that params holds,
        // so the service sees it.
        params.getData().setBoardKey(boardKey);
        // This can be null when no row matches, and the RestResponse then carries null.
        PrivacyVo pastHistoryDetail = privacyService.pastHistoryDetail(params);
        return new RestResponse(pastHistoryDetail);
    }

    @ApiDocumentResponse
    @Operation(summary = "영상정보기기 운영관리 이력 조회", description = "영상정보기기 운영관리 과거 이력 조회 합니다.", tags = {"영상정보기기 운영관리"})
    @GetMapping(value = "/cctv/")
    public RestResponse pastCctvHistoryList(@ModelAttribute PrivacyDto privacyDto) {
        BaseDto<PrivacyDto> params = BaseDto.<PrivacyDto>builder().data(privacyDto).build();
        List<PrivacyVo> pastHistoryList = privacyService.pastCctvHistoryList(params);
        return new RestResponse(pastHistoryList);
    }

    @ApiDocumentResponse
    @Operation(summary = "영상정보기기 운영관리 과거 이력 상세조회", description = "영상정보기기 운영관리 과거 이력 상세 조회 합니다.", tags = {"영상정보기기 운영관리"})
    @GetMapping(value = "/cctv/{boardKey}")
    public RestResponse pastCctvHistoryDetail(@ModelAttribute PrivacyDto privacyDto, @PathVariable int boardKey) {
        BaseDto<PrivacyDto> params = BaseDto.<PrivacyDto>builder().data(privacyDto).build();
        // Same override as the privacy detail: the path boardKey wins over a query parameter.
        params.getData().setBoardKey(boardKey);
        PrivacyVo pastHistoryDetail = privacyService.pastCctvHistoryDetail(params);
        return new RestResponse(pastHistoryDetail);
    }

    @ApiDocumentResponse
    @Operation(summary = "이용약관 이력 조회", description = "이용약관 과거 이력 조회 합니다.", tags = {"이용약관 관리"})
    @GetMapping(value = "/terms/")
    public RestResponse pastTermsHistoryList(@ModelAttribute PrivacyDto privacyDto) {
        BaseDto<PrivacyDto> params = BaseDto.<PrivacyDto>builder().data(privacyDto).build();
        List<PrivacyVo> pastHistoryList = privacyService.pastTermsHistoryList(params);
        return new RestResponse(pastHistoryList);
    }

    @ApiDocumentResponse
    @Operation(summary = "이용약관 과거 이력 상세조회", description = "이용약관 과거 이력 상세 조회 합니다.", tags = {"이용약관 관리"})
    @GetMapping(value = "/terms/{boardKey}")
    public RestResponse pastTermsHistoryDetail(@ModelAttribute PrivacyDto privacyDto, @PathVariable int boardKey) {
        BaseDto<PrivacyDto> params = BaseDto.<PrivacyDto>builder().data(privacyDto).build();
        // Same override as the privacy detail: the path boardKey wins over a query parameter.
        params.getData().setBoardKey(boardKey);
        PrivacyVo pastHistoryDetail = privacyService.pastTermsHistoryDetail(params);
        return new RestResponse(pastHistoryDetail);
    }
}
