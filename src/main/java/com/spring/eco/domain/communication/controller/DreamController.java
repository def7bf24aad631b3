/*
 * Serves the dream box board under /api/bbs/dream: a paged list, a detail view, and register, edit
 * and delete for posts and their replies. Each handler resolves the caller from the Principal
 * through UserInfoUtil, checks validation results with bindExceptionClassHandler, and wraps the
 * request DTO and the caller's uuid in a BaseDto for DreamService. The list also gets a
 * Pagination. Every write handler rejects a missing login before it looks at binding errors. The
 * list and detail reads accept anonymous callers and pass 0 as the user key.
 */
package com.spring.eco.domain.communication.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.communication.model.dream.request.DeleteDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.DeleteReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.ModifyDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.ModifyReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.RegDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.RegReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.SearchReqDto;
import com.spring.eco.domain.communication.model.dream.response.DetailRespDto;
import com.spring.eco.domain.communication.model.dream.response.SearchRespDto;
import com.spring.eco.domain.communication.service.DreamService;
import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;
import com.spring.eco.global.utils.spring.BindingErrorUtil;

import io.swagger.v3.oas.annotations.Operation;

import java.security.Principal;
import java.util.List;

import javax.validation.Valid;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.http.MediaType;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/bbs/dream")
@RequiredArgsConstructor
public class DreamController {
    /**
     * The single service every handler delegates to, injected through the Lombok-generated
     * constructor for final fields.
     */
    private final DreamService dreamService;

    /**
     * Paged list open to anonymous callers; page and sizePerPage are bound from the query as
     * strings and parsed here.
     */
    @ApiDocumentResponse
    @Operation(
        summary = "꿈 보관통 목록 전체 조회",
        description = "꿈 보관통 목록을 조회 합니다.",
        tags = "게시판 관리 > 꿈 보관통"
    )
    @GetMapping(value = "", produces = MediaType.APPLICATION_JSON_VALUE)
    public RestResponse getDreamBoardList(Principal principal,
                                          @Valid @ModelAttribute SearchReqDto dto,
                                          BindingResult bindingResult) throws BindException {
        // A null login is not rejected here; it becomes user key 0 when the BaseDto is built
        // below.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        // Runs before the string parsing, so parseInt only sees values that passed @Valid on
        // SearchReqDto.
        bindExceptionClassHandler(bindingResult);

        Pagination pagination = new Pagination();
        // Integer.parseInt throws NumberFormatException on null or non-numeric text; for example
        // page "2" with sizePerPage "10" asks for the second page of ten rows.
        pagination.setCurrentPageNo(Integer.parseInt(dto.getPage()));
        pagination.setSizePerPage(Integer.parseInt(dto.getSizePerPage()));

        BaseDto<SearchReqDto> param = BaseDto.<SearchReqDto>builder()
                .data(dto)
                .pagination(pagination)
                .userKey(loginUser != null ? loginUser.getUuid() : 0L)
                .build();

        // The service's PagingResponse is returned whole as the response body, list data and
        // paging together.
        PagingResponse<List<SearchRespDto>> response = dreamService.getDreamBoardList(param);
        return new RestResponse(response);
    }

    /**
     * @method : registDreamBoard
     * @description : 꿈 보관통 등록
     * @return: RestResponse
     */
    @ApiDocumentResponse
    @Operation(
            summary = "꿈 보관통 등록",
            description = "꿈 보관통을 생성합니다.",
            tags = "게시판 관리 > 꿈 보관통"
    )
    @PostMapping("/add")
    public RestResponse registDreamBoard(Principal principal, @Valid @RequestBody RegDreamReqDto dto, BindingResult bindingResult) throws BindException {
        // The login check comes before bindExceptionClassHandler, so an anonymous request with an
        // invalid body gets the login error rather than the field errors.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        if(loginUser == null){
            throw new BusinessException("로그인 후 이용해주세요.");
        }
        bindExceptionClassHandler(bindingResult);

        BaseDto<RegDreamReqDto> param = BaseDto.<RegDreamReqDto>builder()
                .data(dto)
                .userKey(loginUser.getUuid())
                .build();

        // Unlike the other writes, the service's returned key is sent back to the client instead
        // of a bare OK.
        Long registKey = dreamService.registDreamBoard(param);
        return new RestResponse(registKey);
    }

    /**
     * @method : registDreamBoardReply
     * @description : 꿈 보관통 답글 등록
     * @return: RestResponse
     */
    @ApiDocumentResponse
    @Operation(
            summary = "꿈 보관통 답글 등록",
            description = "꿈 보관통에 대한 답글을 등록합니다.",
            tags = "게시판 관리 > 꿈 보관통"
    )
    @PostMapping("/reply")
    public RestResponse registDreamBoardReply(Principal principal, @Valid @RequestBody RegReplyReqDto dto, BindingResult bindingResult) throws BindException {
        // Replies need a logged-in user; the uuid set below is the only caller identity the
        // service receives.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        if(loginUser == null){
            throw new BusinessException("로그인 후 이용해주세요.");
        }
        bindExceptionClassHandler(bindingResult);

        BaseDto<RegReplyReqDto> param = BaseDto.<RegReplyReqDto>builder()
                .data(dto)
                .userKey(loginUser.getUuid())
                .build();

        // The service's int is treated as an affected count; anything below 1, such as 0 when no
        // row changed, becomes a BusinessException with a failure message.
        int result = dreamService.registDreamBoardReply(param);
        if(result < 1){
            throw new BusinessException("답글 등록에 실패하였습니다.");
        }

        return RestResponse.OK();
    }

    /**
     * @method : editDreamBoardReply
     * @description : 꿈 보관통 답글 수정
     * @return: RestResponse
     */
    @ApiDocumentResponse
    @Operation(
            summary = "꿈 보관통 답글 수정",
            description = "꿈 보관통에 대한 답글을 수정합니다.",
            tags = "게시판 관리 > 꿈 보관통"
    )
    @PostMapping("/reply/edit")
    public RestResponse editDreamBoardReply(Principal principal, @Valid @RequestBody ModifyReplyReqDto dto, BindingResult bindingResult) throws BindException {
        // Same flow as reply registration: login first, then binding errors, then the service's
        // count checked against 1.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        if(loginUser == null){
            throw new BusinessException("로그인 후 이용해주세요.");
        }
        bindExceptionClassHandler(bindingResult);

        BaseDto<ModifyReplyReqDto> param = BaseDto.<ModifyReplyReqDto>builder()
                .data(dto)
                .userKey(loginUser.getUuid())
                .build();

        // The caller's uuid travels with the DTO, so whether another user's reply may be edited is
        // decided by the service.
        int result = dreamService.editDreamBoardReply(param);
        if(result < 1){
            throw new BusinessException("답글 수정에 실패하였습니다.");
        }

        return RestResponse.OK();
    }

    /**
     * @method : deleteDreamBoardReply
     * @description : 꿈 보관통 답글 삭제
     * @return: RestResponse
     */
    @ApiDocumentResponse
    @Operation(
            summary = "꿈 보관통 답글 삭제",
            description = "꿈 보관통에 대한 답글을 삭제합니다.",
            tags = "게시판 관리 > 꿈 보관통"
    )
    @PostMapping("/reply/del")
    public RestResponse deleteDreamBoardReply(Principal principal, @Valid @RequestBody DeleteReplyReqDto dto, BindingResult bindingResult) throws BindException {
        // Reply deletion follows the same login, binding and count checks as editing.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        if(loginUser == null){
            throw new BusinessException("로그인 후 이용해주세요.");
        }
        bindExceptionClassHandler(bindingResult);

        BaseDto<DeleteReplyReqDto> param = BaseDto.<DeleteReplyReqDto>builder()
                .data(dto)
                .userKey(loginUser.getUuid())
                .build();

        // A result of 0 is reported as a delete failure, even though nothing was removed.
        int result = dreamService.deleteDreamBoardReply(param);
        if(result < 1){
            throw new BusinessException("답글 삭제 실패하였습니다.");
        }

        return RestResponse.OK();
    }

    /**
     * @param :  boardKey, type
     * @method : detailDreamBoard
     * @description : 꿈 보관통 상세 조회
     * @return: RestResponse
     */
    @ApiDocumentResponse
    @Operation(
            summary = "꿈 보관통 상세 조회",
            description = "꿈 보관통의 내용을 상세하게 조회 합니다.",
            tags = "게시판 관리 > 꿈 보관통"
    )
    @GetMapping("/{boardKey}")
    public RestResponse detailDreamBoard(@PathVariable("boardKey") Long boardKey,
                                         @RequestParam(required = false, defaultValue = "") String type,
                                         Principal principal) {
        // No BindingResult here, since only a path variable and an optional query parameter are
        // bound; anonymous callers are allowed and get user key 0.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        BaseDto<Long> param = BaseDto.<Long>builder()
                .data(boardKey)
                .userKey(loginUser != null ? loginUser.getUuid() : 0L)
                .build();

        // type defaults to an empty string when omitted and is passed to the service unchanged,
        // apart from the BaseDto.
        DetailRespDto response = dreamService.detailDreamBoard(param, type);
        return new RestResponse(response);
    }

    /**
     * @method : modifyDreamBoard
     * @description : 꿈 보관통 수정
     * @return: RestResponse
     */
    @ApiDocumentResponse
    @Operation(
            summary = "꿈 보관통 수정",
            description = "꿈 보관통의 내용을 수정 합니다.",
            tags = "게시판 관리 > 꿈 보관통"
    )
    @PostMapping("/edit")
    public RestResponse modifyDreamBoard(Principal principal, @Valid @RequestBody ModifyDreamReqDto dto, BindingResult bindingResult) throws BindException {
        // Post edits need a login; the uuid goes to the service with the DTO.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        if(loginUser == null){
            throw new BusinessException("로그인 후 이용해주세요.");
        }
        bindExceptionClassHandler(bindingResult);

        BaseDto<ModifyDreamReqDto> param = BaseDto.<ModifyDreamReqDto>builder()
                .data(dto)
                .userKey(loginUser.getUuid())
                .build();

        // A count below 1 becomes a BusinessException, so a request that matched no post fails
        // rather than returning OK.
        int result = dreamService.modifyDreamBoard(param);
        if(result < 1){
            throw new BusinessException("꿈 보관통 수정에 실패하였습니다.");
        }

        return RestResponse.OK();
    }

    /**
     * @method : deleteDreamBoard
     * @description : 꿈 보관통 삭제
     * @return: RestResponse
     */
    @ApiDocumentResponse
    @Operation(
            summary = "꿈 보관통 삭제",
            description = "꿈 보관통을 삭제합니다.",
            tags = "게시판 관리 > 꿈 보관통"
    )
    @PostMapping("/del")
    public RestResponse deleteDreamBoard(Principal principal, @Valid @RequestBody DeleteDreamReqDto dto, BindingResult bindingResult) throws BindException {
        // Deletion uses the same login-then-binding order as the other writes.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        if(loginUser == null){
            throw new BusinessException("로그인 후 이용해주세요.");
        }
        bindExceptionClassHandler(bindingResult);

        BaseDto<DeleteDreamReqDto> param = BaseDto.<DeleteDreamReqDto>builder()
                .data(dto)
                .userKey(loginUser.getUuid())
                .build();

        // As with edit, a result below 1 becomes a BusinessException.
        int result = dreamService.deleteDreamBoard(param);
        if(result < 1){
            throw new BusinessException("꿈 보관통 삭제에 실패하였습니다.");
        }

        return RestResponse.OK();
    }

    /**
     * Returns normally when there are no errors. Otherwise it passes each field error's name and
     * default message to BindingErrorUtil.addError on the same BindingResult, then throws a
     * BindException wrapping it, which ends the calling handler.
     */
    private void bindExceptionClassHandler(BindingResult bindingResult) throws BindException {
        if (bindingResult.hasErrors()) {
            for (final FieldError error : bindingResult.getFieldErrors()) {
                BindingErrorUtil.addError(bindingResult, error.getField(), error.getDefaultMessage());
            }
            throw new BindException(bindingResult);
        }
    }
}
