/*
 * Lists the sort orders for ebook search results, with lower camel case codes. find resolves a
 * code by exact match and returns null when nothing matches.
 */
package com.spring.eco.domain.user.model.code.ebook;

/**
 * 전자책 검색 조회유형
 */
public enum EbookRelate {
    /**
     * 관련도순
     */
    RELEVANCE("relevance", "관련도순"),
    /**
     * 제목순
     */
    TITLE("title", "제목순"),
    /**
     * 저자순
     */
    AUTHOR("author", "저자순"),
    /**
     * 출판사순
     */
    PUBLISHER("publisher", "출판사순"),
    /**
     * 출판일순
     */
    PUBLISHDATE("publishDate", "출판일순");

    private final String code;
    private final String name;

    EbookRelate(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * The match is case-sensitive, so "publishdate" gives null because the stored code is
     * "publishDate".
     */
    public static EbookRelate find(String relateType) {
        for (EbookRelate type : EbookRelate.values()) {
            if (type.getCode().equals(relateType)) {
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
