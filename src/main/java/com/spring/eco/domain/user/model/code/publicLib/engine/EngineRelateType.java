/*
 * Lists five search fields. Each has a type used for lookup, a separate code such as "$relevance"
 * or "TITLE_STRV", and a Korean label.
 */
package com.spring.eco.domain.user.model.code.publicLib.engine;

public enum EngineRelateType {
    RELAVANCE_STRV("RELAVANCE", "$relevance", "관련도"),
    TITLE("TITLE", "TITLE_STRV", "도서명"),
    AUTHOR("AUTHOR", "AUTHOR_STRV", "저자"),
    PUBLISHER("PUBLISHER", "PUBLISHER_STRV", "출판사"),
    PUBLISHER_YEAR("PUBLISHER_YEAR", "PUBLISHER_YEAR", "출판년도")
    ;

    private final String type;
    private final String code;
    private final String name;

    EngineRelateType(final String type, final String code, final String name) {
        this.type = type;
        this.code = code;
        this.name = name;
    }

    /**
     * Only type is compared: "TITLE" returns TITLE, while "TITLE_STRV" and null both return null.
     * RELAVANCE_STRV is found with "RELAVANCE".
     */
    public static EngineRelateType find(final String type) {
        for (EngineRelateType relate : EngineRelateType.values()) {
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
