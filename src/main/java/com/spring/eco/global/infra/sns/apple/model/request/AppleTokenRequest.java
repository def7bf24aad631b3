/*
 * Collects the form parameters for an Apple token call and flattens them into a map. The Builder
 * takes the grant type and client credentials up front and optional values through chained
 * setters. build passes the Builder to the constructor, which copies the values. toMap then writes
 * the three common parameters and adds only the ones its grant type needs, ignoring the rest.
 */
package com.spring.eco.global.infra.sns.apple.model.request;

import com.spring.eco.global.infra.sns.apple.consts.AppleLoginGrant;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppleTokenRequest {
    private static final Logger log = LoggerFactory.getLogger(AppleTokenRequest.class);
    private final AppleLoginGrant grantType;
    private final String clientId;
    private final String clientSecret;
    /**
     * Optional values: each stays null unless the matching Builder setter was called, and toMap
     * reads only those its grant type needs.
     */
    String code;
    String state;
    String refreshToken;
    String accessToken;

    String serviceProvider;

    public static class Builder {
        private final AppleLoginGrant grantType;
        private final String clientId;
        private final String clientSecret;

        String code;
        String state;
        String refreshToken;
        String accessToken;

        public Builder(AppleLoginGrant grantType, String clientId, String clientSecret) {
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

        public Builder refreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public AppleTokenRequest build() {
            return new AppleTokenRequest(this);
        }
    }

    /**
     * Public, so a Builder can also be passed in directly. Values are read from the builder at
     * this moment, so changing the builder later does not affect this request.
     */
    public AppleTokenRequest(Builder builder) {
        this.grantType = builder.grantType;
        this.clientId = builder.clientId;
        this.clientSecret = builder.clientSecret;
        this.code = builder.code;
        this.state = builder.state;
        this.refreshToken = builder.refreshToken;
        this.accessToken = builder.accessToken;
    }


    /**
     * Example: a REFRESH request gives four entries, grant_type=refresh_token, client_id,
     * client_secret and refresh_token. AUTHORIZATION gives five, with code and state. DELETE gives
     * five, with access_token and the literal service_provider APPLE. A null grant type throws
     * NullPointerException at getCode. An unset optional value goes in as a null entry, which
     * HashMap allows.
     */
    public Map<String, String> toMap() {
        Map<String, String> httpParam = new HashMap<>();
        httpParam.put("grant_type", this.grantType.getCode());
        httpParam.put("client_id", this.clientId);
        httpParam.put("client_secret", this.clientSecret);

        if(grantType == AppleLoginGrant.AUTHORIZATION) {
            httpParam.put("code", this.code);
            httpParam.put("state", this.state);
        }

        if(grantType == AppleLoginGrant.REFRESH) {
            httpParam.put("refresh_token", this.refreshToken);
        }

        if(grantType == AppleLoginGrant.DELETE) {
            httpParam.put("access_token", this.accessToken);
            httpParam.put("service_provider", "APPLE");
        }

        return httpParam;
    }

    public AppleLoginGrant getGrantType() {
        return grantType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }
}
