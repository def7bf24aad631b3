/*
 * Holds the scheme, host and port of an ebook API endpoint as immutable values.
 */
package com.spring.eco.domain.search.model.ebook.request;

import com.spring.eco.global.infra.restapi.model.Scheme;

import lombok.NonNull;

public class EbookAPIInfo {

    private final Scheme scheme;
    private final String host;
    private final String port;

    public EbookAPIInfo(@NonNull Scheme scheme, @NonNull String host, String port) {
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
