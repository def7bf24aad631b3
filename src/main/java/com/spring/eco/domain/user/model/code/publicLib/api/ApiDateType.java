package com.spring.eco.domain.user.model.code.publicLib.api;

/**
 * Comparison of the public-library API's publisher_year parameter. The code is a prefix written
 * before the year: "eq:2010", "bt:2010,2020" (both years included), "ge:2010" (from 2010 on) and
 * "le:2020" (up to 2020).
 */
public enum ApiDateType {
    DATE_EQUAL("eq:", "같은 해"),
    DATE_BETWEEN("bt:", "기간"),
    DATE_FROM("ge:", "이후"),
    DATE_TO("le:", "이전")
    ;

    private final String code;
    private final String name;

    ApiDateType(final String code, final String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }
}
