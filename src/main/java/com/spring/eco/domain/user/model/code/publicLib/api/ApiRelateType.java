/*
 * Lists four search fields, each with a type, a lowercase code and a Korean label. find looks a
 * constant up by its type string alone.
 */
package com.spring.eco.domain.user.model.code.publicLib.api;

public enum ApiRelateType {
    TITLE("TITLE", "title", "제목"),
    AUTHOR("AUTHOR", "author", "저자"),
    PUBLISHER("PUBLISHER", "publisher", "출판사"),
    PUBLISH_YEAR("PUBLISHER_YEAR", "publish_year", "출판년도")
    ;

    private final String type;
    private final String code;
    private final String name;

    ApiRelateType(final String type, final String code, final String name) {
        this.type = type;
        this.code = code;
        this.name = name;
    }

    /**
     * The match is exact and case-sensitive. PUBLISH_YEAR is found with "PUBLISHER_YEAR", not its
     * own name, and an unknown or null type returns null.
     */
    public static ApiRelateType find(final String type) {
        for (ApiRelateType relate : ApiRelateType.values()) {
            if (relate.getType().equals(type)) {
                return relate;
            }
        }

        return null;
    }

    public String getType() {
        return this.type;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }
}
