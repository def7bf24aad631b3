/*
 * Lists the sort keys for surveys, each pairing a code string with a display name; find() converts
 * an incoming code string back into the matching constant.
 */
package com.spring.eco.domain.communication.code.survey;

/**
 * program: SurveyOrderTypeCode.java
 * description: 설문조사 정렬 타입 코드
 */
public enum SurveyOrderTypeCode {

    TITLE ("TITLE", "제목"),
    STARTDATE ("STARTDATE", "시작일"),
    STATUS ("STATUS", "설문상태");

    private final String code;
    private final String name;

    SurveyOrderTypeCode(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Walks values() and returns the constant whose code equals the argument exactly, so
     * find("TITLE") gives TITLE while find("Title"), an unknown code or null all give null.
     */
    public static SurveyOrderTypeCode find(String code) {

        for (SurveyOrderTypeCode type : SurveyOrderTypeCode.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
