package com.spring.eco.domain.user.model.code.publicLib.engine;

/**
 * Facet filters of the search engine. The code is the engine column compared in
 * "(column='value')"; the same columns are the facets the engine's facet search selects.
 */
public enum EngineFacetType {
    ENGINE_FACET_PUBLISHER("PUBLISHER_STRV", "출판사"),
    ENGINE_FACET_AUTHOR("AUTHOR_STRV", "저자")
    ;

    private final String code;
    private final String name;

    EngineFacetType(final String code, final String name) {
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
