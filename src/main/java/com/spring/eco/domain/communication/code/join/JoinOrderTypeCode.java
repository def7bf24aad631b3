/*
 * Lists the sort keys for participation posts, each pairing a code string with a display name;
 * find() turns an incoming code string back into a constant.
 */
package com.spring.eco.domain.communication.code.join;

/**
 * program: JoinOrderTypeCode.java
 * description: 참여 정렬 타입 코드
 */
public enum JoinOrderTypeCode {

    TITLE ("TITLE", "제목"),
    STARTDATE ("STARTDATE", "시작일"),
    STATUS ("STATUS", "참여게시글 상태");

    private final String code;
    private final String name;

    JoinOrderTypeCode(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans values() in declaration order and returns the constant whose code equals the argument
     * exactly, so find("STATUS") gives STATUS while find("status") or find(null) gives null.
     */
    public static JoinOrderTypeCode find(String code) {

        for (JoinOrderTypeCode type : JoinOrderTypeCode.values()) {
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
