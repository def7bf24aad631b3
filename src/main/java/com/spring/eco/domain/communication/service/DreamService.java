/*
 * Runs the dream board: paged listing, posts, replies and the detail view, all through
 * DreamMapper. Each change first asks the mapper for an ownership count (checkMyDreamBoard or
 * checkMyDreamReply) and throws BusinessException when it is below one. Registering and modifying
 * a post also check the captcha against the session before anything else. The list view counts
 * rows, sets the page info, fetches the page and then rewrites each row's flags in memory.
 */
package com.spring.eco.domain.communication.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.mapper.DreamMapper;
import com.spring.eco.domain.communication.model.dream.request.DeleteDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.DeleteReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.ModifyDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.ModifyReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.RegDreamReqDto;
import com.spring.eco.domain.communication.model.dream.request.RegReplyReqDto;
import com.spring.eco.domain.communication.model.dream.request.SearchReqDto;
import com.spring.eco.domain.communication.model.dream.response.DetailRespDto;
import com.spring.eco.domain.communication.model.dream.response.ReplyRespDto;
import com.spring.eco.domain.communication.model.dream.response.SearchRespDto;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.CustomIllegalArgumentException;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.utils.captcha.SimpleCaptchaUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class DreamService {

  private static final Logger log = LoggerFactory.getLogger(DreamService.class);

  /**
   * Final, so the Lombok constructor injects it.
   */
  private final DreamMapper dreamMapper;

  public PagingResponse<List<SearchRespDto>> getDreamBoardList(BaseDto<SearchReqDto> param) {
    // The count must come first: setPageInfo needs the total, and the list query gets the same
    // param with that page info already set.
    int totalCnt = dreamMapper.getDreamBoardListCnt(param);
    param.getPagination().setPageInfo(totalCnt);
    Long userKey = param.getUserKey();

    List<SearchRespDto> list = dreamMapper.getDreamBoardList(param);
    // Each row is changed in place, first marked as the user's own, then its clear flag is
    // replaced by display text.
    list = list.stream()
        .map(value -> checkMyDreamBox(value, userKey))
        .map(this::changeClearDreamStr)
        .collect(Collectors.toList());

    return PagingResponse.<List<SearchRespDto>>builder().listData(list).pagination(param.getPagination()).build();
  }

  /**
   * Both inserts run in one transaction.
   */
  @Transactional
  public Long registDreamBoard(BaseDto<RegDreamReqDto> param) {
    // 스팸 방지 문자 확인
    boolean isCaptcha = SimpleCaptchaUtil.isValidCaptcha(param.getSession(), param.getData().getCaptchaString());
    if (!isCaptcha) {
      throw new CustomIllegalArgumentException("자동입력방지 문자가 일치하지 않습니다.");
    }

    // The returned key is read from the request data after both inserts, so it is whatever the
    // mapper calls left in that field.
    int boardResult = dreamMapper.registBoard(param);
    int result = dreamMapper.registDreamBoard(param);

    // Succeeds only when both inserts report at least one row; otherwise it throws.
    if (result >= 1 && boardResult >= 1) {
      return param.getData().getBoardKey();
    }

    throw new BusinessException("꿈보관통 등록에 실패하였습니다.");
  }

  @Transactional
  public int registDreamBoardReply(BaseDto<RegReplyReqDto> param) {
    // A count below one means the board does not belong to this user, so the reply is refused.
    int result = dreamMapper.checkMyDreamBoard(param);
    if (result < 1) {
      throw new BusinessException("자신의 꿈보관통에만 답글을 등록할 수 있습니다.");
    }
    return dreamMapper.registDreamBoardReply(param);
  }

  @Transactional
  public int editDreamBoardReply(BaseDto<ModifyReplyReqDto> param) {
    // Edit and delete share this reply ownership check.
    int result = dreamMapper.checkMyDreamReply(param);
    if (result < 1) {
      throw new BusinessException("자신의 꿈보관통에만 답글을 수정할 수 있습니다.");
    }
    return dreamMapper.editDreamBoardReply(param);
  }

  @Transactional
  public int deleteDreamBoardReply(BaseDto<DeleteReplyReqDto> param) {
    int result = dreamMapper.checkMyDreamReply(param);
    if (result < 1) {
      throw new BusinessException("자신의 꿈보관통에만 답글을 삭제할 수 있습니다.");
    }
    return dreamMapper.deleteDreamBoardReply(param);
  }

  @Transactional
  public DetailRespDto detailDreamBoard(BaseDto<Long> param, String type) {

    // A null type raises NullPointerException here. The view count goes up before the detail is
    // read and before the secret check.
    if (type.equals("read")) {
      dreamMapper.increaseDreamBoardView(param);
    }

    // 꿈보관통 상세조회
    DetailRespDto response = dreamMapper.detailDreamBoard(param);
    // A missing board ends the call before replies are fetched.
    if (response == null) {
      throw new BusinessException("조회된 꿈보관통이 없습니다.");
    }

    // 꿈보관통 답글 조회
    List<ReplyRespDto> replyList = dreamMapper.getDreamReplyList(param);
    response.setDreamReplyList(replyList);

    // 꿈보관통 본인 유무 확인
    BaseDto<Map<String, Object>> checkParam = toCheckMyDreamBoardParam(param.getData(), param.getUserKey());
    int result = dreamMapper.checkMyDreamBoard(checkParam);

    // Only an exact "Y" makes the post secret; null or any other value leaves it public.
    boolean isSecret = "Y".equals(response.getDreamSecretYn());
    if (isSecret && result < 1) {
      throw new BusinessException("본인의 꿈보관통만 조회 가능합니다.");
    }
    // Non-owners still get public posts, with myDream set to false.
    response.setMyDream(result > 0);
    return response;
  }

  @Transactional
  public int modifyDreamBoard(BaseDto<ModifyDreamReqDto> param) {
    // 스팸 방지 문자 확인
    boolean isCaptcha = SimpleCaptchaUtil.isValidCaptcha(param.getSession(), param.getData().getCaptchaString());
    if (!isCaptcha) {
      throw new CustomIllegalArgumentException("자동입력방지 문자가 일치하지 않습니다.");
    }

    // The ownership check runs only after the captcha passes.
    int result = dreamMapper.checkMyDreamBoard(param);
    if (result < 1) {
      throw new BusinessException("본인의 꿈보관통만 수정 가능합니다.");
    }
    return dreamMapper.modifyDreamBoard(param);
  }

  @Transactional
  public int deleteDreamBoard(BaseDto<DeleteDreamReqDto> param) {
    int result = dreamMapper.checkMyDreamBoard(param);
    if (result < 1) {
      throw new BusinessException("본인의 꿈보관통만 삭제 가능합니다.");
    }
    return dreamMapper.deleteDreamBoard(param);
  }

  /**
   * Calls equals on the stored value, so a null flag raises NullPointerException. For example, "Y"
   * becomes 꿈 이룸, while "N" or "" becomes 이룰 꿈.
   */
  private SearchRespDto changeClearDreamStr(SearchRespDto value) {
    //값이 Y -> "꿈 이룸"
    //그 외 -> "이룰 꿈"
    if (value.getDreamClearYn().equals("Y")) {
      value.setDreamClearYn("꿈 이룸");
    } else {
      value.setDreamClearYn("이룰 꿈");
    }
    return value;
  }

  /**
   * Long.equals compares values, so keys 42 and 42 match even as separate objects. A null userKey
   * never matches, and a null board key raises NullPointerException.
   */
  private SearchRespDto checkMyDreamBox(SearchRespDto value, Long userKey) {
    if (value.getBoardRegKey().equals(userKey)) {
      // Only sets "Y"; rows not owned by the user keep whatever value the mapper gave them.
      value.setMyDreamBox("Y");
    }
    return value;
  }

  /**
   * Wraps the board key in a one-entry map under "boardKey" and pairs it with the user key.
   */
  private BaseDto<Map<String, Object>> toCheckMyDreamBoardParam(Long boardKey, Long userKey) {
    Map<String, Object> boardMap = new HashMap<>();
    boardMap.put("boardKey", boardKey);
    return BaseDto.<Map<String, Object>>builder()
        .data(boardMap)
        .userKey(userKey)
        .build();
  }
}
