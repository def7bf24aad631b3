/*
 * Carries survey list request parameters: paging, a user key, board key, keyword and date search
 * choices, ordering, and survey title and contents.
 */
package com.spring.eco.domain.communication.model.survey;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class SurveyDto {

    /**
     * Builder-made objects get "1" and "20" unless the builder sets them; the all-args constructor
     * takes whatever is passed.
     */
    @Builder.Default
    private String page="1";
    @Builder.Default
    private String sizePerPage="20";
    private Long cbUserKey;
    private Integer boardKey;
    private String searchKeywordType;
    private String searchKeyword;
    private String searchDateType;
    private String orderType;
    private String order;
    private String surveyTitle;
    private String surveyContents;
}
