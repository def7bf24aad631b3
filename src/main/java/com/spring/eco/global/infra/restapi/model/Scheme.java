/*
 * Maps a URL scheme name to its constant and back. getScheme() gives the lowercase text that is
 * put before "://" when a URL is built.
 */
package com.spring.eco.global.infra.restapi.model;

public enum Scheme {

    HTTP("http"),
    HTTPS("https");

    private final String scheme;

    Scheme(String scheme) {
        this.scheme = scheme;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * The scheme named, in any case; null for anything else.
     */
    public static Scheme of(String scheme) {
        for (Scheme value : values()) {
            // A null argument matches no constant, so of(null) falls through to return null, as an
            // unknown name such as "ftp" does.
            if (value.scheme.equalsIgnoreCase(scheme)) {
                return value;
            }
        }
        return null;
    }
}
