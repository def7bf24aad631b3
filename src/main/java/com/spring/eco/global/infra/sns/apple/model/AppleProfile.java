/*
 * Mutable holder for Apple identity and token values, with every field null until its setter is
 * called. The getter and setter names keep the underscores, so a bean-based mapper such as Jackson
 * reads and writes them under snake_case keys like access_token and id_token.
 */
package com.spring.eco.global.infra.sns.apple.model;

public class AppleProfile {
    String id;
    String sub;
    String access_token;
    String token_type;
    /**
     * Kept as text here, while the response classes other than AppleTokenResponse use Integer for
     * the same key.
     */
    String expires_in;
    String refresh_token;
    String id_token;

    public String getId() {
        return id;
    }

    public String getSub() {
        return sub;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getId_token() {
        return id_token;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setSub(final String sub) {
        this.sub = sub;
    }

    public void setAccess_token(final String access_token) {
        this.access_token = access_token;
    }

    public void setToken_type(final String token_type) {
        this.token_type = token_type;
    }

    public void setExpires_in(final String expires_in) {
        this.expires_in = expires_in;
    }

    public void setRefresh_token(final String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setId_token(final String id_token) {
        this.id_token = id_token;
    }
}
