/*
 * A mutable bean for one survey question and its answers, read and written only through plain
 * getters and setters with no checks or copying. It is the leaf of the response tree: a
 * SurveySectionMain holds SurveySectionSub entries, and each of those holds a list of these
 * questions.
 */
package com.spring.eco.domain.communication.model.survey.response;

import java.util.List;

public class SurveyQuestion {

    /**
     * The int fields here default to 0 when never set, so a 0 cannot be told apart from an unset
     * value within this class.
     */
    private int surveyQuestionIndex;
    private String surveyQuestionIndexName;
    private int surveyQuestionKey;
    private String surveyQuestionName;
    /**
     * These flag and code strings stay null until set, and nothing in this class limits the values
     * they may hold.
     */
    private String surveyQuestionEssentialYn;
    private String surveyQuestionMultiYn;
    private String surveyQuestionCateCode;
    /**
     * The connection fields are separate from this question's own key; like the other int fields
     * they read 0 until a setter is called.
     */
    private int surveyConnectionAnswerKey;
    private int surveyConnectionQuestionKey;
    private String surveyConnectionCate;
    /**
     * Stays null until setAnswerList is called, so callers that iterate it must handle null.
     */
    private List<SurveyAnswer> answerList;

    public int getSurveyQuestionIndex() {
        return surveyQuestionIndex;
    }

    public String getSurveyQuestionIndexName() {
        return surveyQuestionIndexName;
    }

    public int getSurveyQuestionKey() {
        return surveyQuestionKey;
    }

    public String getSurveyQuestionName() {
        return surveyQuestionName;
    }

    public String getSurveyQuestionEssentialYn() {
        return surveyQuestionEssentialYn;
    }

    public String getSurveyQuestionMultiYn() {
        return surveyQuestionMultiYn;
    }

    public String getSurveyQuestionCateCode() {
        return surveyQuestionCateCode;
    }

    public int getSurveyConnectionAnswerKey() {
        return surveyConnectionAnswerKey;
    }

    public int getSurveyConnectionQuestionKey() {
        return surveyConnectionQuestionKey;
    }

    public String getSurveyConnectionCate() {
        return surveyConnectionCate;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this question's answers.
     */
    public List<SurveyAnswer> getAnswerList() {
        return answerList;
    }

    public void setSurveyQuestionIndex(final int surveyQuestionIndex) {
        this.surveyQuestionIndex = surveyQuestionIndex;
    }

    public void setSurveyQuestionIndexName(final String surveyQuestionIndexName) {
        this.surveyQuestionIndexName = surveyQuestionIndexName;
    }

    public void setSurveyQuestionKey(final int surveyQuestionKey) {
        this.surveyQuestionKey = surveyQuestionKey;
    }

    public void setSurveyQuestionName(final String surveyQuestionName) {
        this.surveyQuestionName = surveyQuestionName;
    }

    public void setSurveyQuestionEssentialYn(final String surveyQuestionEssentialYn) {
        this.surveyQuestionEssentialYn = surveyQuestionEssentialYn;
    }

    public void setSurveyQuestionMultiYn(final String surveyQuestionMultiYn) {
        this.surveyQuestionMultiYn = surveyQuestionMultiYn;
    }

    public void setSurveyQuestionCateCode(final String surveyQuestionCateCode) {
        this.surveyQuestionCateCode = surveyQuestionCateCode;
    }

    public void setSurveyConnectionAnswerKey(final int surveyConnectionAnswerKey) {
        this.surveyConnectionAnswerKey = surveyConnectionAnswerKey;
    }

    public void setSurveyConnectionQuestionKey(final int surveyConnectionQuestionKey) {
        this.surveyConnectionQuestionKey = surveyConnectionQuestionKey;
    }

    public void setSurveyConnectionCate(final String surveyConnectionCate) {
        this.surveyConnectionCate = surveyConnectionCate;
    }

    /**
     * Keeps the given reference without copying, so later changes to the caller's list show
     * through here.
     */
    public void setAnswerList(final List<SurveyAnswer> answerList) {
        this.answerList = answerList;
    }
}
