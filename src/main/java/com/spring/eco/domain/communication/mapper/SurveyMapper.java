/*
 * Declares the survey board queries MyBatis runs, keyed by method name. They list and count
 * surveys, check the user's level, the survey's limit and earlier answers, read a survey as main
 * sections, sub-sections, questions and answer choices, and write a user's answers. The nested
 * reads each take the key of the level above, so a whole survey is loaded by walking from main
 * section to sub-section to question to answer. insertSurveyResult takes a plain Map rather than a
 * DTO.
 */
package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.survey.SurveyDetailDto;
import com.spring.eco.domain.communication.model.survey.SurveyDto;
import com.spring.eco.domain.communication.model.survey.SurveyRegistDto;
import com.spring.eco.domain.communication.model.survey.SurveyVo;
import com.spring.eco.domain.communication.model.survey.response.SurveyAnswer;
import com.spring.eco.domain.communication.model.survey.response.SurveyDetailData;
import com.spring.eco.domain.communication.model.survey.response.SurveyDetailResult;
import com.spring.eco.domain.communication.model.survey.response.SurveyQuestion;
import com.spring.eco.domain.communication.model.survey.response.SurveySectionMain;
import com.spring.eco.domain.communication.model.survey.response.SurveySectionSub;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Survey board SQL (mapper/communication/SurveyMapper.xml), shaped as JoinMapper. Methods taking
 * BaseDto&lt;?&gt; read only data.boardKey and userKey.
 */
@Mapper
public interface SurveyMapper {

    /**
     * Gives the total for paging, over the same criteria as getSurveyList.
     */
    int getSurveyListTotalCount(BaseDto<SurveyDto> param);

    List<SurveyVo> getSurveyList(BaseDto<SurveyDto> param);

    /**
     * The user's level as 1, 2 or 3 (LV1..LV3); 3 when unknown.
     */
    int getSurveyUserLevel(BaseDto<?> param);

    int validResultCheck(BaseDto<SurveyDto> param);

    int validResultCheckRegist(BaseDto<SurveyRegistDto> param);

    SurveyDetailData getSurveyInfo(BaseDto<SurveyDetailDto> param);

    /**
     * 0 when the user has not answered; 1 when answered; 2 when answered and the request asks
     * to see the previous answers again (surveyPrevHashCodeYn Y).
     */
    int isResultCheck(BaseDto<SurveyDetailDto> param);

    int isExistBoardKey(BaseDto<SurveyDetailDto> param);

    int increaseSurveyView(BaseDto<SurveyDetailDto> param);

    int getSurveyResultCount(BaseDto<?> param);

    int getSurveyLimit(BaseDto<?> param);

    Long getSurveyUserKey(BaseDto<?> param);

    List<SurveySectionMain> getSurveyMainSection(BaseDto<SurveyDetailDto> param);

    /**
     * Takes the key of a row returned by getSurveyMainSection.
     */
    List<SurveySectionSub> getSurveySubSection(int surveySectionMainKey);

    /**
     * Takes the key of a row returned by getSurveySubSection.
     */
    List<SurveyQuestion> getSurveyQuestion(int surveySectionSubKey);

    /**
     * Takes the key of a row returned by getSurveyQuestion.
     */
    List<SurveyAnswer> getSurveyAnswer(int surveyQuestionKey);

    SurveyDetailData getResultUserInfo(BaseDto<SurveyDetailDto> param);

    List<SurveyDetailResult> getResultAnswer(BaseDto<SurveyDetailDto> param);

    List<SurveyVo> getIndividualYn(BaseDto<SurveyRegistDto> param);

    List<SurveyVo> getEssential(BaseDto<SurveyRegistDto> param);

    int deleteSurveyResult(BaseDto<SurveyRegistDto> param);

    int insertSurveyUser(BaseDto<SurveyRegistDto> param);

    int updateSurveyUser(BaseDto<SurveyRegistDto> param);

    /**
     * Pairs a question key with the board it is checked against.
     */
    int isQuestionKey(@Param("boardKey") int boardKey, @Param("surveyQuestionKey") int surveyQuestionKey);

    /**
     * Pairs an answer key with the question it is checked against.
     */
    int isAnswerKey(@Param("surveyQuestionKey") int surveyQuestionKey, @Param("surveyAnswerKey") int surveyAnswerKey);

    int insertSurveyResult(Map<String, Object> result);

    /**
     * Deletes the user's "no answer" rows of graph questions (answer key 0).
     */
    int deleteGraphNotAnswer(BaseDto<SurveyRegistDto> param);
}
