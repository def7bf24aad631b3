package com.spring.eco.domain.search.model.memory.request;

import com.spring.eco.global.infra.restapi.model.Scheme;

import lombok.NonNull;

/**
 * Connection info of the memory archive API. The request is built from the scheme and host only
 * (the host may carry ":port"); the port given here is kept with the info but not used for the
 * request URL.
 */
public class MemoryAPIInfo {

    private final Scheme scheme;
    private final String host;
    private final int port;

    public MemoryAPIInfo(@NonNull Scheme scheme, @NonNull String host, int port) {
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
}
