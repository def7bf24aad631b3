/*
 * Holds the Naver token call's parameters. The grant type and client credentials are fixed in the
 * Builder constructor, code and state are set by chained calls, and toMap() turns all five into
 * the parameter map.
 */
package com.spring.eco.global.infra.sns.naver.model.request;

import com.spring.eco.global.infra.sns.naver.consts.NaverLoginGrant;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of the Naver token call. Credentials are final and set through the Builder.
 */
public class TokenRequest {
    private final NaverLoginGrant grantType;
    private final String clientId;
    private final String clientSecret;
    /**
     * code and state are neither final nor private, so code in the same package can change them
     * after build().
     */
    String code;
    String state;

    public static class Builder {
        private final NaverLoginGrant grantType;
        private final String clientId;
        private final String clientSecret;

        String code;
        String state;

        /**
         * code and state stay null unless their setters are called before build().
         */
        public Builder(NaverLoginGrant grantType, String clientId, String clientSecret) {
            this.grantType = grantType;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder state(String state) {
            this.state = state;
            return this;
        }

        public TokenRequest build() {
            return new TokenRequest(this);
        }
    }

    public TokenRequest(Builder builder) {
        this.grantType = builder.grantType;
        this.clientId = builder.clientId;
        this.clientSecret = builder.clientSecret;
        this.code = builder.code;
        this.state = builder.state;
    }

    /**
     * grant_type, client_id, client_secret, code and state, as the token call takes them.
     */
    public Map<String, String> toMap() {
        // A null code or state goes into the map as a null entry, while a null grantType throws at
        // getCode().
        Map<String, String> httpParam = new HashMap<>();
        httpParam.put("grant_type", this.grantType.getCode());
        httpParam.put("client_id", this.clientId);
        httpParam.put("client_secret", this.clientSecret);
        httpParam.put("code", this.code);
        httpParam.put("state", this.state);
        return httpParam;
    }
}
