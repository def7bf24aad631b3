/*
 * One GET endpoint returns detail records for the public library named by abbrId. It passes that
 * id to SearchDetailService.getPublicLibRealLib and wraps the returned list in a RestResponse.
 */
package com.spring.eco.domain.search.controller;

import com.spring.eco.domain.search.model.SearchDetailVo;
import com.spring.eco.domain.search.model.SearchDto;
import com.spring.eco.domain.search.service.SearchDetailService;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
@RequestMapping("/api/search/detail")
public class SearchDetatilController {

	private static final Logger log = LoggerFactory.getLogger(SearchDetatilController.class);

	private final SearchDetailService searchDetailService;

	/**
	 * 공공도서관 상세정보 조회
	 * @param searchDto
	 * @param abbrId
	 * @param bindingResult
	 * @throws Exception
	 */
	@ApiDocumentResponse
    @Operation(summary = "공공도서관 상세 조회", description = "공공도서관 소장정보 조회", tags = { "통합자료 검색" })
	@GetMapping("/publicLib")
	public RestResponse getPublicLibHoldings(@ModelAttribute SearchDto searchDto, @RequestParam String abbrId, BindingResult bindingResult) throws Exception {
		// Only abbrId reaches the service. Because the @RequestParam is required, Spring rejects a
		// request without abbrId before this method runs; an empty list is returned as-is inside
		// the response.
		List<SearchDetailVo> realLib = searchDetailService.getPublicLibRealLib(abbrId);
		return new RestResponse(realLib);
	}
}
