/*
 * Holds participation status codes, INPUT, WAIT, PROGRESS and CLOSE, alongside RG01 to RG03, each
 * with a code and a display name; find() maps a stored code string back to its constant.
 */
package com.spring.eco.domain.communication.code.join;

/**
 * program: JoinStatusCode.java
 * description: 참여 상태 코드
 */
public enum JoinStatusCode {

    INPUT ("INPUT", "입력중"),
    WAIT ("WAIT", "대기중"),
    PROGRESS ("PROGRESS", "진행중"),
    CLOSE ("CLOSE", "마감"),
    RG01 ("RG01", "택배서비스 회원 "),
    RG02("RG02", "전자책 회원"),
    RG03 ("RG03", "홈페이지 회원");

    private final String code;
    private final String name;

    JoinStatusCode(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns the first constant whose code equals the argument; codes are distinct, so at most
     * one matches, and an unknown or null argument yields null.
     */
    public static JoinStatusCode find(String code) {

        for (JoinStatusCode type : JoinStatusCode.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns the same name field as getName(), so both accessors give identical text.
     */
    public String getDesc() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
