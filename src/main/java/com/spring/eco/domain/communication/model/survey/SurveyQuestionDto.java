/*
 * Carries one question with its category, its link to an earlier answer and its answers, built
 * through the Lombok builder and read or changed through the generated getters and setters.
 */
package com.spring.eco.domain.communication.model.survey;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Builder
@Getter
@Setter
public class SurveyQuestionDto {
    private int surveyQuestionKey;
    private String surveyQuestionName;
    private int surveyQuestionIndex;
    private String surveyQuestionEssentialYn;
    private String surveyQuestionMultiYn;
    // 질문의 종류 (객선형 주관식 등) / 답변의 종류를 결정하기 위해
    private String surveyQuestionCateCode;
    // 이전 질문과 연결 여부
    private int surveyConnectionAnswerKey;
    private String surveyConnectionCate;
    // 질문 순서의 string 값
    private String surveyQuestionIndexName;

    /**
     * Answers are a list of lists, so each inner list is one group of SurveyDetailDto entries, and
     * the grouping comes from whoever builds the DTO.
     */
    private List<List<SurveyDetailDto>> surveyAnswerList;
    // 이전 질문과 연결 여부
    private String connectionQuestionYn;
    /**
     * Covers only the core question fields; the connection data, the index name and the answer
     * lists are left out of the output.
     */
    @Override
    public String toString() {
        return "SurveyQuestionDto{" +
                "surveyQuestionKey=" + surveyQuestionKey +
                ", surveyQuestionName='" + surveyQuestionName + '\'' +
                ", surveyQuestionIndex=" + surveyQuestionIndex +
                ", surveyQuestionEssentialYn='" + surveyQuestionEssentialYn + '\'' +
                ", surveyQuestionMultiYn='" + surveyQuestionMultiYn + '\'' +
                ", surveyQuestionCateCode=" + surveyQuestionCateCode +
                '}';
    }
}
