/*
 * Serves the survey board as JSON: a paged list that anyone may read, and a detail view and an
 * answer submission that both need a logged-in user. Each handler gets the caller from the
 * Principal through UserInfoUtil and wraps the request DTO and the user's key in a BaseDto. The
 * list handler also adds a Pagination to that BaseDto. The handler then passes the BaseDto to
 * SurveyService. A missing login is thrown as Custom404Exception, and a failed answer insert as
 * BusinessException, so neither returns a normal result body.
 */
package com.spring.eco.domain.communication.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.communication.model.survey.SurveyDetailDto;
import com.spring.eco.domain.communication.model.survey.SurveyDto;
import com.spring.eco.domain.communication.model.survey.SurveyRegistDto;
import com.spring.eco.domain.communication.model.survey.SurveyVo;
import com.spring.eco.domain.communication.model.survey.response.SurveyDetailData;
import com.spring.eco.domain.communication.service.SurveyService;
import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;

import io.swagger.v3.oas.annotations.Operation;

import java.security.Principal;
import java.util.List;

import javax.validation.Valid;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.MediaType;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 설문조사 게시판 Controller: the list, the detail (login) and the answers (login), as the join
 * board's.
 */
@Slf4j
@RestController
@RequiredArgsConstructor
@RequestMapping("/api/bbs/survey")
public class SurveyController {

    /**
     * Injected through the constructor Lombok generates for final fields.
     */
    private final SurveyService surveyService;

    /**
     * 설문조사 게시판 전체 조회 [GET]
     */
    @ApiDocumentResponse
    @Operation(summary = "설문조사 목록 전체 조회", description = "설문조사 목록을 조회 합니다.", tags = "게시판 관리 > 설문조사")
    @GetMapping("")
    public RestResponse getSurveyList(final Principal principal, @ModelAttribute final SurveyDto dto){
        // An anonymous caller gets null here, and the list is still served.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        Pagination pagination = new Pagination();
        // The page and size arrive as strings on the DTO, and a value that is not a whole number
        // makes parseInt throw NumberFormatException.
        pagination.setCurrentPageNo(Integer.parseInt(dto.getPage()));
        pagination.setSizePerPage(Integer.parseInt(dto.getSizePerPage()));
        // An anonymous caller is sent as user key 0L rather than null.
        final BaseDto<SurveyDto> param = BaseDto.<SurveyDto>builder().data(dto).userKey(loginUser != null? loginUser.getUuid() : 0L).pagination(pagination).build();
        final PagingResponse<List<SurveyVo>> response = surveyService.getSurveyList(param);
        return new RestResponse(response);
    }

    /**
     * 설문조사 상세조회 [GET]; the literal "null" stands for no previous hash code.
     */
    @ApiDocumentResponse
    @Operation(summary = "설문조사 상세조회", description = "설문조사 상세조회 합니다.", tags = "게시판 관리 > 설문조사")
    @GetMapping(value = "/{boardKey}/{surveyPrevHashCode}", produces = MediaType.APPLICATION_JSON_VALUE)
    public RestResponse getSurveyDetail(final Principal principal, @PathVariable("boardKey") Long _boardKey, @PathVariable("surveyPrevHashCode") String surveyPrevHashCode, @Valid @ModelAttribute SurveyDetailDto dto){

        // Unlike the list, the detail view refuses anonymous callers before any query runs.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        if(loginUser == null) throw new Custom404Exception("로그인 후 이용해주세요.");

        final BaseDto<SurveyDetailDto> param = BaseDto.<SurveyDetailDto>builder().data(dto).userKey(loginUser.getUuid()).build();
        // Set from the path variable after binding, so the key in the URL wins over any value the
        // DTO already holds.
        param.getData().setBoardKey(_boardKey);

        // For example, /15/null sets the flag to N, and /15/abc stores abc and sets the flag to Y;
        // with Y, isResultCheck can report 2 (answered, show previous answers).
        if( surveyPrevHashCode == null || surveyPrevHashCode.equals("null") ) {
            param.getData().setSurveyPrevHashCodeYn("N");
        }else{
            param.getData().setSurveyPrevHashCode(surveyPrevHashCode);
            param.getData().setSurveyPrevHashCodeYn("Y");
        }

        final SurveyDetailData resultInfo = surveyService.getSurveyDetailInfo(param);
        return new RestResponse(resultInfo);
    }

    /**
     * 설문조사 응답 등록 [POST]
     */
    @ApiDocumentResponse
    @Operation(summary = "설문조사 응답 등록", description = "설문조사 응답을 등록합니다.", tags = "게시판 관리 > 설문조사")
    @PostMapping("/regist")
    public RestResponse registSurveyResult(final Principal principal, @Valid @RequestBody SurveyRegistDto dto, BindingResult bindingResult) throws BindException{

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        // The login check comes first, so an anonymous caller gets the login message even when the
        // body is also invalid.
        if(loginUser == null) throw new Custom404Exception("로그인 후 이용해주세요.");

        // A BindingResult parameter right after the @Valid body keeps Spring from rejecting the
        // request itself, so validation errors are rethrown here as BindException.
        if(bindingResult.hasErrors()) throw new BindException(bindingResult);

        final BaseDto<SurveyRegistDto> param = BaseDto.<SurveyRegistDto>builder().data(dto).userKey(loginUser.getUuid()).build();
        int result = surveyService.insertSurveyResult(param);
        // A count below 1 means no row was reported inserted, and the client then gets an error
        // instead of OK.
        if(result < 1) throw new BusinessException("설문조사 응답 등록에 실패하였습니다.");
        return RestResponse.OK();
    }

}
