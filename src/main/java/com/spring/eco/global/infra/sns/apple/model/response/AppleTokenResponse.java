/*
 * Holds the fields of an Apple token response, with success values and error values side by side,
 * so a caller tells the outcome apart by which fields are non-null. The underscored getter and
 * setter names keep the snake_case keys for a bean-based mapper.
 */
package com.spring.eco.global.infra.sns.apple.model.response;

public class AppleTokenResponse {
    String access_token;

    String refresh_token;

    String token_type;

    /**
     * Kept as text, unlike the Integer expires_in of the other token responses, so callers must
     * parse it themselves.
     */
    String expires_in;

    String error;

    String error_description;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setAccess_token(final String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(final String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken_type(final String token_type) {
        this.token_type = token_type;
    }

    public void setExpires_in(final String expires_in) {
        this.expires_in = expires_in;
    }

    public void setError(final String error) {
        this.error = error;
    }

    public void setError_description(final String error_description) {
        this.error_description = error_description;
    }
}
