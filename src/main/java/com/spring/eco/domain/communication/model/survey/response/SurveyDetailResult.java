/*
 * Holds one saved answer: question and answer keys, any free text and the respondent's contact
 * details; @Data adds equals, hashCode and toString across all fields.
 */
package com.spring.eco.domain.communication.model.survey.response;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Data
@NoArgsConstructor
public class SurveyDetailResult {

    /*
        응답 수집정보
     */

    private int surveyQuestionKey;
    private int surveyAnswerKey;
    private String surveyResultEtc;
    private String surveyUserName;

    private String surveyUserPhone;

    private String surveyUserEmail;

    private String surveyUserAddress;



}
