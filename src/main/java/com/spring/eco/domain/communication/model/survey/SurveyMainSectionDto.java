/*
 * Carries one main section together with its sub sections as a nested list, built through the
 * Lombok builder and read or changed through the generated getters and setters.
 */
package com.spring.eco.domain.communication.model.survey;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Builder
@Getter
@Setter
public class SurveyMainSectionDto {
    private int surveySectionMainKey;
    private String surveySectionMainName;
    private int surveySectionMainIndex;
    private List<SurveySubSectionDto> subSectionList;
    /**
     * Leaves subSectionList out, so printing a section does not print its whole subtree.
     */
    @Override
    public String toString() {
        return "SurveyMainSectionDto{" +
                "surveySectionMainKey=" + surveySectionMainKey +
                ", surveySectionMainName='" + surveySectionMainName + '\'' +
                ", surveySectionMainIndex=" + surveySectionMainIndex +
                '}';
    }

}
