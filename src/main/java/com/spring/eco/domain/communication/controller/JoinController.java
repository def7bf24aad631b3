/*
 * Serves the participation board's list, detail and response-registration endpoints. Each handler
 * resolves the caller with UserInfoUtil, wraps the request DTO in a BaseDto with the user's uuid
 * as userKey (0 when anonymous), delegates to JoinService and wraps the result in a RestResponse.
 * Only the list works without login. Detail and registration throw Custom404Exception before
 * touching the service when no user is resolved.
 */
package com.spring.eco.domain.communication.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.communication.model.join.JoinDetailDto;
import com.spring.eco.domain.communication.model.join.JoinDto;
import com.spring.eco.domain.communication.model.join.JoinRegistDto;
import com.spring.eco.domain.communication.model.join.JoinVo;
import com.spring.eco.domain.communication.model.join.response.JoinDetailData;
import com.spring.eco.domain.communication.service.JoinService;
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
 * 참여게시판 Controller
 */
@Slf4j
@RestController
@RequiredArgsConstructor
@RequestMapping("/api/bbs/join")
public class JoinController {

    /**
     * Set through the constructor that Lombok generates for final fields, so Spring injects it
     * once at construction.
     */
    private final JoinService joinService;

    /**
     * 참여 게시판 전체 조회 [GET]
     * @param principal
     * @param dto
     * @return
     */
    @ApiDocumentResponse
    @Operation(summary = "참여게시판 목록 전체 조회", description = "참여게시판 목록을 조회 합니다.", tags = "게시판 관리 > 참여게시판")
    @GetMapping("")
    public RestResponse getJoinList(final Principal principal, @ModelAttribute final JoinDto dto){
        // May be null here; the list endpoint does not require login, and the null case is handled
        // when the userKey is chosen below.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        Pagination pagination = new Pagination();
        // page and sizePerPage arrive as strings (default "1" and "20") and are parsed with no prior
        // check, so a non-numeric value throws NumberFormatException before the service is called.
        pagination.setCurrentPageNo(Integer.parseInt(dto.getPage()));
        pagination.setSizePerPage(Integer.parseInt(dto.getSizePerPage()));
        // An anonymous caller gets userKey 0L, so the service receives a number in every case and
        // must treat 0 as no user.
        final BaseDto<JoinDto> param = BaseDto.<JoinDto>builder().data(dto).userKey(loginUser != null? loginUser.getUuid() : 0L).pagination(pagination).build();
        final PagingResponse<List<JoinVo>> response = joinService.getJoinList(param);
        return new RestResponse(response);
    }


    /**
     * 참여게시판 상세조회 [GET]
     * @param principal
     * @param _boardKey
     * @param joinPrevHashCode
     * @param dto . . . Join DTO Param
     * @return
     */
    @ApiDocumentResponse
    @Operation(summary = "참여게시판 관리", description = "참여게시판 상세조회 합니다.", tags = "게시판 관리 > 참여게시판 관리")
    @GetMapping(value = "/{boardKey}/{joinPrevHashCode}", produces = MediaType.APPLICATION_JSON_VALUE)
    public RestResponse getJoinDetail(final Principal principal, @PathVariable("boardKey") Long _boardKey, @PathVariable("joinPrevHashCode") String joinPrevHashCode,  @Valid @ModelAttribute JoinDetailDto dto){

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        // Because this throws for a missing user, the loginUser != null check on the next
        // statement always takes the uuid branch.
        if(loginUser == null) throw new Custom404Exception("로그인 후 이용해주세요.");

        //----------------------------------------------------------------------------
        final BaseDto<JoinDetailDto> param = BaseDto.<JoinDetailDto>builder().data(dto).userKey(loginUser != null? loginUser.getUuid() : 0L).build();
        // The boardKey from the path is written after binding, so it overrides any boardKey a
        // client also sent as a query parameter.
        param.getData().setBoardKey(_boardKey);

        // joinPrevHashCode missing or the literal "null" -> N, otherwise set it and -> Y
        if( joinPrevHashCode == null || joinPrevHashCode.equals("null") ) {
            param.getData().setJoinPrevHashCodeYn("N");
        }else{
            param.getData().setJoinPrevHashCode(joinPrevHashCode);
            param.getData().setJoinPrevHashCodeYn("Y");
        }
        //----------------------------------------------------------------------------

        final JoinDetailData resultInfo = joinService.getJoinDetailInfo(param);
        return new RestResponse(resultInfo);
    }

    /**
     * 참여게시판 응답 등록 [POST]
     * @param principal
     * @param dto
     * @return
     * @throws BindException
     */
    @ApiDocumentResponse
    @Operation(summary = "참여게시판 응답 등록", description = "참여게시판 응답을 등록합니다.", tags = "게시판 관리 > 참여게시판")
    @PostMapping("/regist")
    public RestResponse registJoinResult(final Principal principal, @Valid @RequestBody JoinRegistDto dto, BindingResult bindingResult) throws BindException{

        // Login is checked before validation errors, so an anonymous request with an invalid body
        // gets the login message, not field errors.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        if(loginUser == null) throw new Custom404Exception("로그인 후 이용해주세요.");
        // Declaring a BindingResult parameter stops Spring from rejecting @Valid failures itself.
        // Errors collected there are rethrown here as a BindException.
        if(bindingResult.hasErrors()) throw new BindException(bindingResult);

        final BaseDto<JoinRegistDto> param = BaseDto.<JoinRegistDto>builder().data(dto).userKey(loginUser != null? loginUser.getUuid() : 0L).build();
        int result = joinService.insertJoinResult(param);
        // The service's int result is treated as a count of affected rows. For example, 0 fails
        // with a BusinessException and 1 falls through to OK.
        if(result < 1) throw new BusinessException("참여게시판 응답 등록에 실패하였습니다.");
        // A successful registration returns an OK response that carries no data.
        return RestResponse.OK();
    }

}
