/*
 * Gathers everything a survey detail view needs: board key, title, body, dates, level, limit,
 * which contact fields to collect, an attached file name, the respondent's details, the main
 * sections and saved answers. Lombok makes accessors, but the hand-written level setter replaces
 * Lombok's, so the level's description is worked out whenever the level is set through it.
 */
package com.spring.eco.domain.communication.model.survey.response;

import com.spring.eco.domain.communication.code.survey.SurveyStatusCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

@Setter
@Getter
@NoArgsConstructor
public class SurveyDetailData {


    private int boardKey;
    private String surveyTitle;
    private String surveyContents;
    private String surveyStartDate;
    private String surveyEndDate;

    private String surveyLevel;

    private int surveyLimit;
    private String surveyNameYn;
    private String surveyPhoneYn;
    private String surveyEmailYn;
    private String surveyAddressYn;
    private String surveyContentsIndv;
    private String surveyContentsEtc;

    private String boardFileName;


    private String surveyUserName;
    private String surveyUserPhone;
    private String surveyUserEmail;
    private String surveyUserAddress;

    private List<SurveySectionMain> mainSections;
    private List<SurveyDetailResult> resultAnswer;


    /**
     * Filled by setSurveyLevel, but Lombok also generates its own setter, so a direct call can
     * leave it out of step with surveyLevel.
     */
    private String surveyLevelStr;

    public void setSurveyLevel(final String surveyLevel) {

        this.surveyLevel = surveyLevel;
        // Looks up the matching status code; if the level matches none, find yields null and the
        // description is cleared to null rather than left with an old value.
        final SurveyStatusCode statusCode = SurveyStatusCode.find(surveyLevel);

        this.surveyLevelStr = statusCode != null ? statusCode.getDesc() : null;
    }

}
