/*
 * Describes one answer option of a question for display: its position and label, key, name, the
 * surveyAnswerEtcYn value and a score kept as text.
 */
package com.spring.eco.domain.communication.model.survey.response;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Setter
@Getter
public class SurveyAnswer {

    private int surveyAnswerIndex;
    private String surveyAnswerIndexName;

    private int surveyAnswerKey;
    private String surveyAnswerName;
    private String surveyAnswerEtcYn;
    private String surveyAnswerScore;

}
