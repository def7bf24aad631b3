/*
 * Content-Security-Policy directive names, each constant holding the exact keyword used in the
 * header, from script-src to form-action.
 */
package com.spring.eco.global.config.security.consts;

/**
 * Content-Security-Policy directives.
 */
public enum CSPType {

    SCRIPT("script-src"),
    STYLE("style-src"),
    CONNECT("connect-src"),
    IMG("img-src"),
    FONT("font-src"),
    OBJECT("object-src"),
    MEDIA("media-src"),
    FRAME("frame-src"),
    FORM("form-action");

    private final String type;

    CSPType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
