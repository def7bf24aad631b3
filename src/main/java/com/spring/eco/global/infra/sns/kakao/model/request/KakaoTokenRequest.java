/*
 * Carries the five parameters of the Kakao token call, all fixed when the Builder is created.
 * toMap() turns them into the parameter map that the call sends.
 */
package com.spring.eco.global.infra.sns.kakao.model.request;

import com.spring.eco.global.infra.sns.kakao.consts.KakaoLoginGrant;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of the Kakao token call, all set through the Builder. toString() is logged, so it
 * leaves the secret and the code out.
 */
public class KakaoTokenRequest {
    private final KakaoLoginGrant grantType;
    private final String clientId;
    private final String clientSecret;
    private final String redirectUri;
    private final String code;

    public static class Builder {
        private final KakaoLoginGrant grantType;
        private final String clientId;
        private final String clientSecret;
        private final String redirectUri;
        private final String code;

        /**
         * All five values are required at once and none is checked, so a null here shows up only
         * when toMap() runs.
         */
        public Builder(KakaoLoginGrant grantType, String clientId, String clientSecret, String redirectUri, String code) {
            this.grantType = grantType;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.redirectUri = redirectUri;
            this.code = code;
        }

        public KakaoTokenRequest build() {
            return new KakaoTokenRequest(this);
        }
    }

    /**
     * The constructor is public, but it still reads every value from a Builder.
     */
    public KakaoTokenRequest(Builder builder) {
        this.grantType = builder.grantType;
        this.clientId = builder.clientId;
        this.clientSecret = builder.clientSecret;
        this.redirectUri = builder.redirectUri;
        this.code = builder.code;
    }

    /**
     * grant_type, client_id, client_secret, redirect_uri and code, as the token call takes them.
     */
    public Map<String, String> toMap() {
        // A HashMap keeps no key order. A null value other than grantType goes in as a null entry.
        Map<String, String> httpParam = new HashMap<>();
        // A null grantType throws a NullPointerException here.
        httpParam.put("grant_type", this.grantType.getCode());
        httpParam.put("client_id", this.clientId);
        httpParam.put("client_secret", this.clientSecret);
        httpParam.put("redirect_uri", this.redirectUri);
        httpParam.put("code", this.code);
        return httpParam;
    }

    @Override
    public String toString() {
        // grantType prints as the enum constant name, not its code.
        return "KakaoTokenRequest{grantType=" + grantType + ", clientId=" + clientId + ", redirectUri=" + redirectUri + "}";
    }
}
