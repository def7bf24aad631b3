/*
 * Endpoints of the Aladin book API, each a path paired with its HTTP method: the item search and
 * the single-item lookup, both GET.
 */
package com.spring.eco.global.infra.aladin.consts;

import org.springframework.http.HttpMethod;

/**
 * Paths of the book-shop API.
 */
public enum AladinAPIPath {

    SEARCH_BOOK_LIST("/ttb/api/ItemSearch.aspx", HttpMethod.GET),
    SEARCH_BOOK_DETAIL("/ttb/api/ItemLookUp.aspx", HttpMethod.GET);

    private final String path;
    private final HttpMethod method;

    AladinAPIPath(String path, HttpMethod method) {
        this.path = path;
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
        return method;
    }
}
