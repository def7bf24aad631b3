/*
 * Lists the detail search fields (title, author, publisher or all), and each code is identical to
 * its constant name. find resolves a code by exact, case-sensitive match.
 */
package com.spring.eco.domain.user.model.code;

/**
 * 상세조회 조건항목
 */
public enum DetailSearchType {
    /**
     * 제목
     */
    TITLE("TITLE", "제목"),
    /**
     * 저자
     */
    AUTHOR("AUTHOR", "저자"),
    /**
     * 출판사
     */
    PUBLISHER("PUBLISHER", "출판사"),
    /**
     * 전체
     */
    ALL("ALL", "전체");

    private final String code;
    private final String name;

    DetailSearchType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Null or unknown input returns null. For example, "title" in lower case does not match
     * "TITLE".
     */
    public static DetailSearchType find(String searchType) {
        for (DetailSearchType type : DetailSearchType.values()) {
            if (type.getCode().equals(searchType)) {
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
