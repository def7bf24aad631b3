/*
 * Adds listing and display values to the inherited survey record: page number and page size for
 * paging, an answer count, the surveyAccessYn value, and a formatted view count. Accessors are
 * written by hand, and the no-arg constructor leaves the paging defaults in place.
 */
package com.spring.eco.domain.communication.model.survey;

import java.text.NumberFormat;

public class SurveyVo extends SurveyEntity {
    

    // getter, setter용 추가 항목들
    private String page = "1";
    private String sizePerPage = "20";
    private int surveyAnswerCount;
    private int surveyAccessYn;


    public SurveyVo() {}

    
    /**
     * Formats the inherited view count with the default locale's NumberFormat, so 12345 becomes
     * "12,345" under a locale that groups digits with commas; a new formatter is made on each
     * call.
     */
    public String getSurveyViewCountStr() {

        NumberFormat numberFormat = NumberFormat.getInstance();
        return numberFormat.format(getSurveyViewCount());
    }


    public String getPage() {
        return page;
    }

    public String getSizePerPage() {
        return sizePerPage;
    }


    public int getSurveyAnswerCount() {
        return surveyAnswerCount;
    }

    public int getSurveyAccessYn() {
        return surveyAccessYn;
    }

    public void setPage(final String page) {
        this.page = page;
    }

    public void setSizePerPage(final String sizePerPage) {
        this.sizePerPage = sizePerPage;
    }

    public void setSurveyAnswerCount(final int surveyAnswerCount) {
        this.surveyAnswerCount = surveyAnswerCount;
    }

    public void setSurveyAccessYn(final int surveyAccessYn) {
        this.surveyAccessYn = surveyAccessYn;
    }
}
