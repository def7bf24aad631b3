/*
 * Holds survey data as one flat mutable bean whose fields span the survey itself, its main and sub
 * sections, questions, answers, results and respondent details, so one instance can carry any one
 * of those levels or several at once. Every field has a plain getter and setter with one
 * exception: setting the survey level also derives a display string from SurveyStatusCode and
 * stores it in surveyLevelStr. Jackson serializes the bean while skipping null fields, so unset
 * reference fields drop out of the JSON while primitive int fields always appear.
 */
package com.spring.eco.domain.communication.model.survey;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.spring.eco.domain.communication.code.survey.SurveyStatusCode;

/**
 * NON_NULL only drops null values: the int fields default to 0 and are always written, so a 0 in
 * the output cannot be told apart from a value that was never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SurveyEntity {

    /**
     * Boxed Integer, unlike the other keys, so it can be null and is then left out of the JSON
     * instead of showing 0.
     */
    private Integer boardKey;
    private String surveyTitle;
    private String surveyContents;
    private String surveyStartDate;
    private String surveyEndDate;

    /**
     * Raw level code; its readable form lives in surveyLevelStr and is kept in step with it only
     * through setSurveyLevel.
     */
    private String surveyLevel;
    private String surveyNameYn;
    private String surveyPhoneYn;
    private String surveyEmailYn;
    private String surveyAddressYn;
    private String surveyContentsIndv;
    private String surveyContentsEtc;
    /**
     * Primitive counter, so an unset view count reads as 0 rather than being absent.
     */
    private int surveyViewCount;

    private String surveyActiveYn;
    /**
     * Primitive limit, so 0 is both the default and a value that could have been stored on
     * purpose.
     */
    private int surveyLimit;
    private String surveyStatus;
    private String boardFileName;

    /**
     * The section, question and answer keys and indexes below are primitive ints, so each one
     * defaults to 0 when it is not set and still appears in serialized output.
     */
    private int surveySectionMainKey;
    private String surveySectionMainName;
    private int surveySectionMainIndex;
    private int surveySectionSubKey;
    private String surveySectionSubName;
    private int surveySectionSubIndex;

    private int surveyQuestionKey;
    private String surveyQuestionName;
    private int surveyQuestionIndex;
    private String surveyQuestionEssentialYn;
    private String surveyQuestionMultiYn;

    private int surveyResultKey;
    private String surveyResultEtc;
    private int surveyAnswerKey;
    private String surveyAnswerName;
    private int surveyAnswerIndex;
    private String surveyAnswerIndexName;
    private String surveyAnswerEtcYn;
    /**
     * The score is held as a String rather than a number, so any arithmetic on it has to parse it
     * first.
     */
    private String surveyAnswerScore;
    private String surveyQuestionCateCode;
    private String surveyQuestionCateName;

    /**
     * Respondent fields; surveyUserKey and cbUserKey are separate int keys, and both default to 0
     * when unset.
     */
    private int surveyUserKey;
    private int cbUserKey;
    private String surveyUserName;
    private String surveyUserAddress;
    private String surveyUserPhone;
    private String surveyUserEmail;

    /**
     * Derived display text for surveyLevel, written either by setSurveyLevel or directly by
     * setSurveyLevelStr, and whichever of the two runs last wins.
     */
    private String surveyLevelStr;


    public String getSurveyLevel() {
        return surveyLevel;
    }

    /**
     * Stores the code and recomputes surveyLevelStr in the same call, so any caller or framework
     * that sets the level also refreshes the label. For a code where SurveyStatusCode.find returns
     * null, the label is cleared to null, which NON_NULL then omits from the JSON.
     */
    public void setSurveyLevel(String surveyLevel) {
        this.surveyLevel = surveyLevel;
        SurveyStatusCode surveyStatusCode = SurveyStatusCode.find(surveyLevel);
        // Any earlier label is overwritten here, whether it came from a prior level or from
        // setSurveyLevelStr. For example, setting a code that find matches and then one it returns
        // null for leaves surveyLevelStr null.
        this.surveyLevelStr = surveyStatusCode != null ? surveyStatusCode.getDesc() : null;

    }

    /**
     * Plain accessors with no logic; surveyLevelStr is returned as last stored and is not
     * recomputed from surveyLevel.
     */
    public Integer getBoardKey() {return this.boardKey;}
    public String getSurveyTitle() {return this.surveyTitle;}
    public String getSurveyContents() {return this.surveyContents;}
    public String getSurveyStartDate() {return this.surveyStartDate;}
    public String getSurveyEndDate() {return this.surveyEndDate;}
    public String getSurveyNameYn() {return this.surveyNameYn;}
    public String getSurveyPhoneYn() {return this.surveyPhoneYn;}
    public String getSurveyEmailYn() {return this.surveyEmailYn;}
    public String getSurveyAddressYn() {return this.surveyAddressYn;}
    public String getSurveyContentsIndv() {return this.surveyContentsIndv;}
    public String getSurveyContentsEtc() {return this.surveyContentsEtc;}
    public int getSurveyViewCount() {return this.surveyViewCount;}
    public String getSurveyActiveYn() {return surveyActiveYn;}
    public int getSurveyLimit() {return this.surveyLimit;}
    public String getSurveyStatus() {return this.surveyStatus;}
    public String getBoardFileName() {return boardFileName;}
    public int getSurveySectionMainKey() {return this.surveySectionMainKey;}
    public String getSurveySectionMainName() {return this.surveySectionMainName;}
    public int getSurveySectionMainIndex() {return this.surveySectionMainIndex;}
    public int getSurveySectionSubKey() {return this.surveySectionSubKey;}
    public String getSurveySectionSubName() {return this.surveySectionSubName;}
    public int getSurveySectionSubIndex() {return this.surveySectionSubIndex;}
    public int getSurveyQuestionKey() {return this.surveyQuestionKey;}
    public String getSurveyQuestionName() {return this.surveyQuestionName;}
    public int getSurveyQuestionIndex() {return this.surveyQuestionIndex;}
    public String getSurveyQuestionEssentialYn() {return this.surveyQuestionEssentialYn;}
    public String getSurveyQuestionMultiYn() {return this.surveyQuestionMultiYn;}
    public int getSurveyResultKey() {return this.surveyResultKey;}
    public String getSurveyResultEtc() {return this.surveyResultEtc;}
    public int getSurveyAnswerKey() {return this.surveyAnswerKey;}
    public String getSurveyAnswerName() {return this.surveyAnswerName;}
    public int getSurveyAnswerIndex() {return surveyAnswerIndex;}
    public String getSurveyAnswerIndexName() {return surveyAnswerIndexName;}
    public String getSurveyAnswerEtcYn() {return this.surveyAnswerEtcYn;}
    public String getSurveyAnswerScore() {return this.surveyAnswerScore;}
    public String getSurveyQuestionCateCode() {return this.surveyQuestionCateCode;}
    public String getSurveyQuestionCateName() {return this.surveyQuestionCateName;}
    public int getSurveyUserKey() {return this.surveyUserKey;}
    public int getCbUserKey() {return this.cbUserKey;}
    public String getSurveyUserName() {return this.surveyUserName;}
    public String getSurveyUserAddress() {return this.surveyUserAddress;}
    public String getSurveyUserPhone(){return this.surveyUserPhone;}
    public String getSurveyUserEmail() {return this.surveyUserEmail;}
    public String getSurveyLevelStr() {return surveyLevelStr;}

    /**
     * Plain mutators that store the argument as given, with no checks or conversion; none of them
     * changes surveyLevelStr except its own setter.
     */
    public void setBoardKey(final Integer boardKey) {this.boardKey = boardKey;}
    public void setSurveyTitle(final String surveyTitle) {this.surveyTitle = surveyTitle;}
    public void setSurveyContents(final String surveyContents) {this.surveyContents = surveyContents;}
    public void setSurveyStartDate(final String surveyStartDate) {this.surveyStartDate = surveyStartDate;}
    public void setSurveyEndDate(final String surveyEndDate) {this.surveyEndDate = surveyEndDate;}
    public void setSurveyNameYn(final String surveyNameYn) {this.surveyNameYn = surveyNameYn;}
    public void setSurveyPhoneYn(final String surveyPhoneYn) {this.surveyPhoneYn = surveyPhoneYn;}
    public void setSurveyEmailYn(final String surveyEmailYn) {this.surveyEmailYn = surveyEmailYn;}
    public void setSurveyAddressYn(final String surveyAddressYn) {this.surveyAddressYn = surveyAddressYn;}
    public void setSurveyContentsIndv(final String surveyContentsIndv) {this.surveyContentsIndv = surveyContentsIndv;}
    public void setSurveyContentsEtc(final String surveyContentsEtc) {this.surveyContentsEtc = surveyContentsEtc;}
    public void setSurveyViewCount(final int surveyViewCount) {this.surveyViewCount = surveyViewCount;}
    public void setSurveyActiveYn(String surveyActiveYn) {this.surveyActiveYn = surveyActiveYn;}
    public void setSurveyLimit(final int surveyLimit) {this.surveyLimit = surveyLimit;}
    public void setSurveyStatus(final String surveyStatus) {this.surveyStatus = surveyStatus;}
    public void setBoardFileName(String boardFileName) {this.boardFileName = boardFileName;}
    public void setSurveySectionMainKey(final int surveySectionMainKey) {this.surveySectionMainKey = surveySectionMainKey;}
    public void setSurveySectionMainName(final String surveySectionMainName) {this.surveySectionMainName = surveySectionMainName;}
    public void setSurveySectionMainIndex(final int surveySectionMainIndex) {this.surveySectionMainIndex = surveySectionMainIndex;}
    public void setSurveySectionSubKey(final int surveySectionSubKey) {this.surveySectionSubKey = surveySectionSubKey;}
    public void setSurveySectionSubName(final String surveySectionSubName) {this.surveySectionSubName = surveySectionSubName;}
    public void setSurveySectionSubIndex(final int surveySectionSubIndex) {this.surveySectionSubIndex = surveySectionSubIndex;}
    public void setSurveyQuestionKey(final int surveyQuestionKey) {this.surveyQuestionKey = surveyQuestionKey;}
    public void setSurveyQuestionName(final String surveyQuestionName) {this.surveyQuestionName = surveyQuestionName;}
    public void setSurveyQuestionIndex(final int surveyQuestionIndex) {this.surveyQuestionIndex = surveyQuestionIndex;}
    public void setSurveyQuestionEssentialYn(final String surveyQuestionEssentialYn) {this.surveyQuestionEssentialYn = surveyQuestionEssentialYn;}
    public void setSurveyQuestionMultiYn(final String surveyQuestionMultiYn) {this.surveyQuestionMultiYn = surveyQuestionMultiYn;}
    public void setSurveyResultKey(final int surveyResultKey) {this.surveyResultKey = surveyResultKey;}
    public void setSurveyResultEtc(final String surveyResultEtc) {this.surveyResultEtc = surveyResultEtc;}
    public void setSurveyAnswerKey(final int surveyAnswerKey) {this.surveyAnswerKey = surveyAnswerKey;}
    public void setSurveyAnswerName(final String surveyAnswerName) {this.surveyAnswerName = surveyAnswerName;}
    public void setSurveyAnswerIndex(int surveyAnswerIndex) {this.surveyAnswerIndex = surveyAnswerIndex;}
    public void setSurveyAnswerIndexName(String surveyAnswerIndexName) {this.surveyAnswerIndexName = surveyAnswerIndexName;}
    public void setSurveyAnswerEtcYn(final String surveyAnswerEtcYn) {this.surveyAnswerEtcYn = surveyAnswerEtcYn;}
    public void setSurveyAnswerScore(final String surveyAnswerScore) {this.surveyAnswerScore = surveyAnswerScore;}
    public void setSurveyQuestionCateCode(final String surveyQuestionCateCode) {this.surveyQuestionCateCode = surveyQuestionCateCode;}
    public void setSurveyQuestionCateName(final String surveyQuestionCateName) {this.surveyQuestionCateName = surveyQuestionCateName;}
    public void setSurveyUserKey(final int surveyUserKey) {this.surveyUserKey = surveyUserKey;}
    public void setCbUserKey(final int cbUserKey) {this.cbUserKey = cbUserKey;}
    public void setSurveyUserName(final String surveyUserName) {this.surveyUserName = surveyUserName;}
    public void setSurveyUserAddress(final String surveyUserAddress) {this.surveyUserAddress = surveyUserAddress;}
    public void setSurveyUserPhone(String surveyUserPhone){this.surveyUserPhone = surveyUserPhone;}
    public void setSurveyUserEmail(String surveyUserEmail) {this.surveyUserEmail = surveyUserEmail;}
    /**
     * Replaces the derived label without changing surveyLevel, so the two can disagree until
     * setSurveyLevel runs again; call it after setSurveyLevel if a custom label must survive.
     */
    public void setSurveyLevelStr(String surveyLevelStr) {this.surveyLevelStr = surveyLevelStr;}
}
