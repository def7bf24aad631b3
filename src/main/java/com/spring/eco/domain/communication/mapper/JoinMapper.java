package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.join.JoinDetailDto;
import com.spring.eco.domain.communication.model.join.JoinDto;
import com.spring.eco.domain.communication.model.join.JoinRegistDto;
import com.spring.eco.domain.communication.model.join.JoinVo;
import com.spring.eco.domain.communication.model.join.response.JoinAnswer;
import com.spring.eco.domain.communication.model.join.response.JoinDetailData;
import com.spring.eco.domain.communication.model.join.response.JoinDetailResult;
import com.spring.eco.domain.communication.model.join.response.JoinQuestion;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Join (participation) board SQL (mapper/communication/JoinMapper.xml). userKey is the logged-in
 * user's key. Methods taking BaseDto&lt;?&gt; read only data.boardKey and userKey.
 */
@Mapper
public interface JoinMapper {

    int getJoinListTotalCount(BaseDto<JoinDto> param);

    List<JoinVo> getJoinList(BaseDto<JoinDto> param);

    /**
     * The user's level as 1, 2 or 3 (LV1..LV3); 3 when unknown.
     */
    int getJoinUserLevel(BaseDto<?> param);

    int validResultCheck(BaseDto<JoinDto> param);

    int validResultCheckRegist(BaseDto<JoinRegistDto> param);

    JoinDetailData getJoinInfo(BaseDto<JoinDetailDto> param);

    /**
     * 0 when the user has not answered; 1 when answered; 2 when answered and the request asks
     * to see the previous answers again (joinPrevHashCodeYn Y).
     */
    int isResultCheck(BaseDto<JoinDetailDto> param);

    int isExistBoardKey(BaseDto<JoinDetailDto> param);

    int increaseJoinView(BaseDto<JoinDetailDto> param);

    int getJoinResultCount(BaseDto<?> param);

    int getJoinLimit(BaseDto<?> param);

    Long getJoinUserKey(BaseDto<?> param);

    List<JoinQuestion> getJoinQuestion(Long boardKey);

    List<JoinAnswer> getJoinAnswer(int joinQuestionKey);

    JoinDetailData getResultUserInfo(BaseDto<JoinDetailDto> param);

    List<JoinDetailResult> getResultAnswer(BaseDto<JoinDetailDto> param);

    List<JoinVo> getIndividualYn(BaseDto<JoinRegistDto> param);

    List<JoinVo> getEssential(BaseDto<JoinRegistDto> param);

    int deleteJoinResult(BaseDto<JoinRegistDto> param);

    int insertJoinUser(BaseDto<JoinRegistDto> param);

    int isQuestionKey(@Param("boardKey") int boardKey, @Param("joinQuestionKey") int joinQuestionKey);

    int isAnswerKey(@Param("joinQuestionKey") int joinQuestionKey, @Param("joinAnswerKey") int joinAnswerKey);

    int insertJoinResult(Map<String, Object> result);
}
