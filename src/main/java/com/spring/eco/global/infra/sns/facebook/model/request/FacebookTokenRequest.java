/*
 * Token request parameters for Facebook, built through Builder and flattened by toMap into a
 * key-value map. Which keys appear depends on grantType: authorization adds code and state,
 * refresh adds refresh_token, and delete adds access_token and a provider name. The grant type,
 * client id and secret are fixed at construction; the other fields are package-private and not
 * final.
 */
package com.spring.eco.global.infra.sns.facebook.model.request;

import com.spring.eco.global.infra.sns.facebook.consts.FacebookLoginGrant;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FacebookTokenRequest {

    private static final Logger log = LoggerFactory.getLogger(FacebookTokenRequest.class);

    private final FacebookLoginGrant grantType;

    private final String clientId;

    private final String clientSecret;

    String code; // AUTHORIZATION

    String state; // AUTHORIZATION

    String refreshToken; // REFRESH

    String accessToken; // DELETE

    /**
     * The constructor never sets this field, so getServiceProvider returns null unless code in
     * this package assigns it.
     */
    String serviceProvider; // DELETE

    /**
     * Copies each builder field. Because the constructor is public, it can be called directly with
     * a Builder as well as through build().
     */
    public FacebookTokenRequest(Builder builder) {
        this.grantType = builder.grantType;
        this.clientId = builder.clientId;
        this.clientSecret = builder.clientSecret;
        this.code = builder.code;
        this.state = builder.state;
        this.refreshToken = builder.refreshToken;
        this.accessToken = builder.accessToken;
    }

    /**
     * HashMap accepts nulls, so an unset code or token is stored as a null value rather than left
     * out. For example, AUTHORIZATION with code "abc" and state "xyz" gives five entries:
     * grant_type=authorization_code, client_id, client_secret, code=abc and state=xyz. REFRESH
     * gives four entries.
     */
    public Map<String, String> toMap() {
        Map<String, String> httpParam = new HashMap<>();
        // A null grantType throws NullPointerException here.
        httpParam.put("grant_type", grantType.getCode());
        httpParam.put("client_id", this.clientId);
        httpParam.put("client_secret", this.clientSecret);

        if (this.grantType == FacebookLoginGrant.AUTHORIZATION) {
            httpParam.put("code", this.code);
            httpParam.put("state", this.state);
        }

        if (this.grantType == FacebookLoginGrant.REFRESH) {
            httpParam.put("refresh_token", this.refreshToken);
        }

        if (this.grantType == FacebookLoginGrant.DELETE) {
            httpParam.put("access_token", this.accessToken);
            // The provider value is a fixed literal; the serviceProvider field is not read.
            httpParam.put("service_provider", "FACEBOOK");
        }

        return httpParam;
    }

    public FacebookLoginGrant getGrantType() {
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

    /**
     * The three constructor arguments are required. The chained setters fill only the fields one
     * grant type needs.
     */
    public static class Builder {
        private final FacebookLoginGrant grantType;

        private final String clientId;

        private final String clientSecret;

        String code;

        String state;

        String refreshToken;

        String accessToken;

        public Builder(FacebookLoginGrant grantType, String clientId, String clientSecret) {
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

        /**
         * Does not check that the fields the grant type needs were set; missing ones reach toMap
         * as null.
         */
        public FacebookTokenRequest build() {
            return new FacebookTokenRequest(this);
        }
    }

}
