package com.spring.eco.domain.user.model.code.publicLib.api;

/**
 * Facet filters of the public-library API. The code is the name of the query parameter that
 * carries the chosen facet value.
 */
public enum ApiFacetType {
    API_FACET_PUBLISHER("facet_publisher", "출판사"),
    API_FACET_AUTHOR("facet_author", "저자")
    ;

    private final String code;
    private final String name;

    ApiFacetType(final String code, final String name) {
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
