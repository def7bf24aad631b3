/*
 * Serves the reference-library REST endpoints under /api/bbs/ref: the category list, a paged list
 * of posts, and one post's detail together with its files. Each handler fills a RefDto with
 * server-chosen codes, wraps it in a BaseDto and asks RefService for the data. List and detail pin
 * the board category to BOARD_CATEGORY_CODE_03, and no handler looks up a login.
 */
package com.spring.eco.domain.communication.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.communication.code.BoardCategoryCode;
import com.spring.eco.domain.communication.code.RefCategoryCode;
import com.spring.eco.domain.communication.model.common.BoardFileVo;
import com.spring.eco.domain.communication.model.ref.RefCategoryVo;
import com.spring.eco.domain.communication.model.ref.RefDto;
import com.spring.eco.domain.communication.model.ref.RefVo;
import com.spring.eco.domain.communication.service.RefService;
import com.spring.eco.domain.communication.validator.RefValidator;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;

import io.swagger.v3.oas.annotations.Operation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/bbs/ref")
@RequiredArgsConstructor
public class RefController {
	private final RefService refService;
	private final RefValidator refValidator;

	@ApiDocumentResponse
	@Operation(summary = "일반/정책/법령 자료실 카테고리 목록 조회", description = "일반/정책/법령 자료실 카테고리 목록을 조회 합니다.",
			tags = {"게시판 관리 > 자료실 관리"})
	@GetMapping("/ref-code")
	public RestResponse getRefCategory() {
		// A new RefDto is built here instead of being bound from the request, so callers cannot
		// change which categories are listed.
		RefDto refDto = new RefDto();
		// Both category codes are added, so the service gets two codes to list categories for.
		refDto.addRefCategoryCode(RefCategoryCode.REF_CATEGORY_CODE_03.getCode());
		refDto.addRefCategoryCode(RefCategoryCode.REF_CATEGORY_CODE_04.getCode());

		BaseDto<RefDto> param = BaseDto.<RefDto>builder()
									   .data(refDto)
									   .build();

		List<RefCategoryVo> refList = refService.getRefCategory(param);

		return new RestResponse(refList);
	}

	@ApiDocumentResponse
	@Operation(summary = "일반/정책/법령 자료실 전체 목록 조회", description = "일반/정책/법령 자료실 전체 목록을 조회 합니다.",
			tags = {"게시판 관리 > 자료실 관리"})
	@GetMapping("")
	public RestResponse getRefList(@ModelAttribute RefDto refDto, BindingResult bindingResult) throws BindException {

		// Set before validation, replacing any category the client sent, so only board category 03
		// is searched.
		refDto.setBoardCategoryCode(BoardCategoryCode.BOARD_CATEGORY_CODE_03.getCode());

		refValidator.validate(refDto, bindingResult);
		if (bindingResult.hasErrors()) {
			throw new BindException(bindingResult);
		}

		Pagination pagination = new Pagination();
		// Parsing follows validation; Integer.parseInt throws NumberFormatException on a null or
		// non-numeric page or sizePerPage.
		pagination.setCurrentPageNo(Integer.parseInt(refDto.getPage()));
		pagination.setSizePerPage(Integer.parseInt(refDto.getSizePerPage()));

		BaseDto<RefDto> param = BaseDto.<RefDto>builder()
									   .data(refDto)
									   .pagination(pagination)
									   .build();

		PagingResponse<List<RefVo>> pageDataResult = refService.getRefList(param);

		return new RestResponse(pageDataResult);
	}

	@ApiDocumentResponse
	@Operation(summary = "일반/정책/법령 자료실 상세 조회", description = "일반/정책/법령 자료실 게시글을 상세 조회 합니다.",
			tags = {"게시판 관리 > 자료실 관리"})
	@GetMapping("/{boardKey}")
	public RestResponse getRefDetail(@ModelAttribute RefDto refDto,
									 @PathVariable("boardKey") int boardKey) {

		// The boardKey from the path replaces any bound value, so the URL alone picks the post.
		refDto.setBoardKey(boardKey);
		refDto.setBoardCategoryCode(BoardCategoryCode.BOARD_CATEGORY_CODE_03.getCode());

		BaseDto<RefDto> param = BaseDto.<RefDto>builder()
									   .data(refDto)
									   .build();

		// The same param feeds both service calls, so the detail and its file list always refer to
		// the same boardKey and category.
		RefVo detail = refService.getRefDetail(param);
		List<BoardFileVo> fileList = refService.getRefDetailFileList(param);

		// The response is a map with two keys, "detail" holding the post and "fileList" holding
		// its attachments.
		Map<String, Object> result	= new HashMap<>();
		result.put("detail", detail);
		result.put("fileList", fileList);

		return new RestResponse(result);
	}
}
