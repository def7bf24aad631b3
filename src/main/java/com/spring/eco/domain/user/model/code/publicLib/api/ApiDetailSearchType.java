package com.spring.eco.domain.user.model.code.publicLib.api;

/**
 * Which field the public-library API searches the keyword in. The code is the name of the query
 * parameter that carries the keyword; find matches on the request's detailSearchType
 * (TITLE, AUTHOR, PUBLISHER, ALL), the same type strings as DetailSearchType's codes.
 */
public enum ApiDetailSearchType {
    ALL("ALL", "keyword", "전체"),
    TITLE("TITLE", "title", "제목"),
    AUTHOR("AUTHOR", "author", "저자"),
    PUBLISHER("PUBLISHER", "publisher", "출판사")
    ;

    private final String type;
    private final String code;
    private final String name;

    ApiDetailSearchType(final String type, final String code, final String name) {
        this.type = type;
        this.code = code;
        this.name = name;
    }

    /**
     * Exact, case-sensitive match on type. A null or unknown type returns null.
     */
    public static ApiDetailSearchType find(final String type) {
        for (ApiDetailSearchType searchType : ApiDetailSearchType.values()) {
            if (searchType.getType().equals(type)) {
                return searchType;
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
