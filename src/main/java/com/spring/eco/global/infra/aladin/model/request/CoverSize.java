package com.spring.eco.global.infra.aladin.model.request;

/**
 * Size of the cover image the book-shop API links (its Cover parameter).
 */
public enum CoverSize {

    BIG("Big"),
    MID_BIG("MidBig"),
    MID("Mid"),
    SMALL("Small");

    private final String code;

    CoverSize(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
