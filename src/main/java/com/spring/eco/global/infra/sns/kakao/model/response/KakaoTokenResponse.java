/*
 * Carries Kakao's token reply. The token fields and the error fields sit in one object, all as
 * Strings, and any field that is never set stays null.
 */
package com.spring.eco.global.infra.sns.kakao.model.response;

public class KakaoTokenResponse {
    //카카오에서 넘 어오는 tokenData
    String access_token;
    String refresh_token;
    String token_type;
    /**
     * The expiry is kept as text, so a caller has to parse it before doing any time arithmetic
     * with it.
     */
    String expires_in;

    //에러 반환값
    String error;
    /**
     * error and error_description sit beside the token fields. Which group is filled depends on
     * what the reply set.
     */
    String error_description;

    /**
     * The getter and setter names keep the snake_case of the fields, for example getAccess_token.
     */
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
