package com.spring.eco.domain.user.model.code;

/**
 * 검색 조회유형
 */
public enum SearchType {
    /**
     * 공공도서관 구분
     */
    PUBLICLIB("PUBLICLIB", "공공도서관"),
    /**
     * 내부 검색엔진 구분
     */
    MEMORY("MEMORY", "메모리"),
    /**
     * 회원별 상품 검색조건 - 전자책 구독형
     */
    SUBS("ebookSub", "전자책 구독형"),
    /**
     * 회원별 상품 검색조건 - 전자책 소장형
     */
    EB("ebookEb", "전자책 소장형");

    /**
     * SUBS and EB codes ("ebookSub", "ebookEb") differ from the constant names, so send getCode(),
     * not name().
     */
    private final String code;
    private final String name;

    SearchType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
