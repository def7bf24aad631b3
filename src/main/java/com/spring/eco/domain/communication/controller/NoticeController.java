/*
 * Serves the read-only notice board: category codes, a paged notice list and a single notice with
 * its attached files. None of the handlers reads a Principal, so no user key reaches
 * NoticeService. Before the list and detail lookups, the board category is forced to code 01, so a
 * client value for it is always overwritten. The list passes through NoticeValidator and
 * BindException before paging, while detail merges two service calls into one map.
 */
package com.spring.eco.domain.communication.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.communication.code.BoardCategoryCode;
import com.spring.eco.domain.communication.model.common.BoardFileVo;
import com.spring.eco.domain.communication.model.notice.NoticeCategoryVo;
import com.spring.eco.domain.communication.model.notice.NoticeDto;
import com.spring.eco.domain.communication.model.notice.NoticeVo;
import com.spring.eco.domain.communication.service.NoticeService;
import com.spring.eco.domain.communication.validator.NoticeValidator;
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

/**
 * 소통마당 > 공지사항 컨트롤러
 */
@Slf4j
@RestController
@RequiredArgsConstructor
@RequestMapping("/api/bbs/notice")
public class NoticeController {

    /**
     * Both are final and injected through the Lombok-generated constructor.
     */
    private final NoticeService noticeService;
    private final NoticeValidator noticeValidator;

    /**
     * 분류 카테고리 가져오기 [GET]
     * @param nDto
     * @return
     */
    @ApiDocumentResponse
    @Operation(summary = "뷰류 조회", description = "분류를 조회 합니다.", tags = "소통마당 > 공지사항")
    @GetMapping("/nc-code")
    public RestResponse getNoticeCategoryCode(@ModelAttribute NoticeDto nDto){

        // The category list comes straight from the service with no filtering by the bound DTO.
        List<NoticeCategoryVo> spList = noticeService.getNoticeCategory();
        return new RestResponse(spList);
    }

    /**
     * 공지사항 리스트 가져오기 [GET]
     * @param nDto
     * @param bindingResult
     * @return
     * @throws BindException
     */
    @ApiDocumentResponse
    @Operation(summary = "공지사항 목록 조회", description = "공지사항 목록을 조회 합니다.", tags = "소통마당 > 공지사항")
    @GetMapping("")
    public RestResponse getNoticeList(@ModelAttribute NoticeDto nDto, BindingResult bindingResult) throws BindException{

        // 게시판 카테고리 -> 01 (공지사항)
        nDto.setBoardCategoryCode(BoardCategoryCode.BOARD_CATEGORY_CODE_01.getCode());

        // The category code is set before validation, so the validator always sees the forced 01
        // value rather than the client's.
        noticeValidator.validate(nDto, bindingResult);
        // With a BindingResult parameter, Spring's own binding errors land there too. This single
        // check therefore throws for both binding and validator errors.
        if (bindingResult.hasErrors()) throw new BindException(bindingResult);

        Pagination pagination = new Pagination();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric page, which
        // would escape as an exception rather than a BindException.
        pagination.setCurrentPageNo(Integer.parseInt(nDto.getPage()));
        pagination.setSizePerPage(Integer.parseInt(nDto.getSizePerPage()));

        // Unlike the participation board, no userKey is set, so the service gets the builder's
        // default for it.
        final BaseDto<NoticeDto> param = BaseDto.<NoticeDto>builder().data(nDto).pagination(pagination).build();
        final PagingResponse<List<NoticeVo>> pageDataResult = noticeService.getNoticeList(param);
        return new RestResponse(pageDataResult);
    }

    /**
     * 공지사항 상세 가져오기 [GET]
     * @param nDto
     * @param boardKey
     * @return
     */
    @ApiDocumentResponse
    @Operation(summary = "공지사항 상세 조회", description = "공지사항 상세 조회 합니다.", tags = "소통마당 > 공지사항")
    @GetMapping("/{boardKey}")
    public RestResponse getNoticeDetail(@ModelAttribute NoticeDto nDto, @PathVariable("boardKey") int boardKey){

        // The integer path value overwrites any bound boardKey. A non-numeric path segment fails
        // Spring's conversion before this method runs.
        nDto.setBoardKey(boardKey);

        // 게시판 카테고리 -> 01 (공지사항)
        nDto.setBoardCategoryCode(BoardCategoryCode.BOARD_CATEGORY_CODE_01.getCode());

        // The same param object is passed to both service calls, so the detail and its files are
        // looked up with identical keys.
        final BaseDto<NoticeDto> param = BaseDto.<NoticeDto>builder().data(nDto).build();
        // 공지사항 상세 가져오기
        NoticeVo detail = noticeService.getNoticeDetail(param);
        // 공지사항 상세 파일 목록 가져오기
        List<BoardFileVo> fileList = noticeService.getNoticeDetailFileList(param);

        // Clients read the notice and its files under the fixed keys detail and fileList. Renaming
        // either key changes the response contract.
        Map<String, Object> result = new HashMap<>();
        result.put("detail" ,detail);
        result.put("fileList", fileList);

        return new RestResponse(result);
    }
}
