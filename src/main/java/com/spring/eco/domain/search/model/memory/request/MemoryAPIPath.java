package com.spring.eco.domain.search.model.memory.request;

import org.springframework.http.HttpMethod;

/**
 * Paths and HTTP methods of the memory archive API. The list search is a GET: SimpleAPI puts the
 * params in the query string only for GET.
 */
public enum MemoryAPIPath {

    LIST_SEARCH("/search/list", HttpMethod.GET); // 목록 검색

    private final String path;
    private final HttpMethod method;

    MemoryAPIPath(String path, HttpMethod method) {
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
