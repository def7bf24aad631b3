/*
 * Maps each web service-page category to a fixed string code, SP01 through SP07 plus SP99, which
 * callers read through getCode().
 */
package com.spring.eco.domain.communication.code;

/**
 * program:  EBook
 * description: 웹에서의 서비스페이지 카테고리 코드
 */
public enum ServicePageCategoryCode {
    SP_CATEGORY_CODE_01("SP01", "홈페이지"),
    SP_CATEGORY_CODE_02("SP02", "전자책"),
    SP_CATEGORY_CODE_03("SP03", "택배서비스"),
    SP_CATEGORY_CODE_04("SP04", "북매직"),
    SP_CATEGORY_CODE_05("SP05", "회원정보"),
    SP_CATEGORY_CODE_06("SP06", "사서"),
    SP_CATEGORY_CODE_07("SP07", "기타"),
    SP_CATEGORY_CODE_99("SP99", "기존 테이블 display_cd가 null");

    private final String code;

    ServicePageCategoryCode(String code, String comment) {
        this.code = code;
    }

    /**
     * Returns the stored code, for example "SP05" for SP_CATEGORY_CODE_05; no reverse lookup
     * exists here.
     */
    public String getCode() {
        return code;
    }
}
