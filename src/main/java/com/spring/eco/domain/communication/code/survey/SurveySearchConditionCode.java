/*
 * Lists the search conditions for surveys, each pairing a code string with a display name; find()
 * resolves an incoming code to its constant.
 */
package com.spring.eco.domain.communication.code.survey;

/**
 * program: SurveySearchConditionCode.java
 * description: 설문조사 검색조건 타입 코드
 */
public enum SurveySearchConditionCode {

    TITLE ("TITLE", "제목"),
    CONTENT ("CONTENT", "내용"),
    REGDATE ("REGDATE", "등록일"),
    STARTDATE ("STARTDATE", "시작일"),
    ENDDATE ("ENDDATE", "종료일");

    private final String code;
    private final String name;

    SurveySearchConditionCode(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Compares each code with a case-sensitive equals, so "ENDDATE" returns ENDDATE, while an
     * unknown, lower-case or null code leaves the loop without a match and returns null, which
     * callers must check.
     */
    public static SurveySearchConditionCode find(String code) {

        for (SurveySearchConditionCode type : SurveySearchConditionCode.values()) {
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
