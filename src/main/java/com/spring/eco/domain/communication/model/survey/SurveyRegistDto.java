/*
 * Carries one person's survey submission for a board: respondent key, contact details and the
 * chosen answers, both as key-value maps and as a plain list; Lombok supplies a builder, accessors
 * and both constructors.
 */
package com.spring.eco.domain.communication.model.survey;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;
import java.util.Map;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class SurveyRegistDto {

    private int boardKey;
    private Long surveyUserKey;
    private int cbUserKey;
    private String surveyUserName;
    private String surveyUserAddress;
    private String surveyUserPhone;
    private String surveyUserEmail;
    private List<Map<String,Object>> surveyResultList;
    private List<Object> surveyResultAnswerList;


}
