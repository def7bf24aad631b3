/*
 * Maps each web notice category to a fixed string code, NC01 through NC06 plus NC99, which callers
 * read through getCode().
 */
package com.spring.eco.domain.communication.code;

/**
 * program:  EBook
 * description: 웹에서의 공지사항 카테고리 코드
 */
public enum NoticeCategoryCode {

    NOTICE_CATEGORY_CODE_01("NC01", "홈페이지"),
    NOTICE_CATEGORY_CODE_02("NC02", "전자책"),
    NOTICE_CATEGORY_CODE_03("NC03", "택배서비스"),
    NOTICE_CATEGORY_CODE_04("NC04", "북매직"),
    NOTICE_CATEGORY_CODE_05("NC05", "작은도서관"),
    NOTICE_CATEGORY_CODE_06("NC06", "사서관리자"),
    NOTICE_CATEGORY_CODE_99("NC99", "기존 테이블 display_cd가 null");

    private final String code;

    NoticeCategoryCode(String code, String comment) {
        this.code = code;
    }

    /**
     * Returns the stored code, for example "NC03" for NOTICE_CATEGORY_CODE_03; this enum has no
     * lookup from a code back to a constant.
     */
    public String getCode() {
        return code;
    }
}
