package com.spring.eco.domain.search.model.search.request;

import com.spring.eco.global.infra.restapi.model.Scheme;

import lombok.NonNull;

/**
 * Connection info (scheme, host, port) of one search backend: search engine, keyword engine,
 * ebook API or public-library API. The port is kept as text, as it comes from the settings.
 */
public class SearchAPIInfo {

    private final Scheme scheme;
    private final String host;
    private final String port;

    public SearchAPIInfo(@NonNull Scheme scheme, @NonNull String host, String port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }
}
