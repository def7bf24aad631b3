/*
 * Holds one sub-section of a survey, with its key, name, position and the questions it contains;
 * Lombok supplies a builder and accessors, and no constructor is declared for outside callers.
 */
package com.spring.eco.domain.communication.model.survey;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Builder
@Getter
@Setter
public class SurveySubSectionDto {

    private int surveySectionSubKey;
    private String surveySectionSubName;
    /**
     * An int, so an instance built without this field gets position 0.
     */
    private int surveySectionSubIndex;

    private List<SurveyQuestionDto> surveyQuestionList;

    // The question list is left out of the text form
    @Override
    public String toString() {
        return "SurveySubSectionDto{surveySectionSubKey=" + surveySectionSubKey + ", surveySectionSubName='"
                + surveySectionSubName + "', surveySectionSubIndex=" + surveySectionSubIndex + "}";
    }

}
