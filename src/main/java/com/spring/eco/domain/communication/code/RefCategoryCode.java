/*
 * Maps each web reference-material category to a string code, RF01 to RF04, read only through
 * getCode(); there is no lookup from a code back to a constant.
 */
package com.spring.eco.domain.communication.code;

/**
 * program:  EBook
 * description: 웹에서의 참고자료 카테고리 코드
 */
public enum  RefCategoryCode {

    REF_CATEGORY_CODE_01("RF01", "일반자료"),
    REF_CATEGORY_CODE_02("RF02", "정책/법령자료"),
    REF_CATEGORY_CODE_03("RF03", "이용약관"),
    REF_CATEGORY_CODE_04("RF04", "개인정보 처리방침");

    private final String code;

    RefCategoryCode(String code, String comment) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
