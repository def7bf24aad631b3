/*
 * A mutable bean for a sub-section that sits under a SurveySectionMain and groups SurveyQuestion
 * objects. Values pass straight through getters and setters with no checks.
 */
package com.spring.eco.domain.communication.model.survey.response;

import java.util.List;

public class SurveySectionSub {

    private int surveySectionSubIndex;
    private int surveySectionSubKey;
    private String surveySectionSubName;
    /**
     * Null until setQuestionList is called.
     */
    private List<SurveyQuestion> questionList;

    public int getSurveySectionSubIndex() {
        return surveySectionSubIndex;
    }

    public int getSurveySectionSubKey() {
        return surveySectionSubKey;
    }

    public String getSurveySectionSubName() {
        return surveySectionSubName;
    }

    public List<SurveyQuestion> getQuestionList() {
        return questionList;
    }

    public void setSurveySectionSubIndex(final int surveySectionSubIndex) {
        this.surveySectionSubIndex = surveySectionSubIndex;
    }

    public void setSurveySectionSubKey(final int surveySectionSubKey) {
        this.surveySectionSubKey = surveySectionSubKey;
    }

    public void setSurveySectionSubName(final String surveySectionSubName) {
        this.surveySectionSubName = surveySectionSubName;
    }

    /**
     * Stores the given list reference without copying.
     */
    public void setQuestionList(final List<SurveyQuestion> questionList) {
        this.questionList = questionList;
    }
}
