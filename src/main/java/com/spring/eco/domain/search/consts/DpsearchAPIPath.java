package com.spring.eco.domain.search.consts;

/**
 * Paths of the deposit (disabled-reader) book search API.
 */
public enum DpsearchAPIPath {

    SEARCH("/api/dpsearch");

    private final String path;

    DpsearchAPIPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
