/*
 * Immutable description of one SSO login event for logging, assembled through the nested Builder.
 * The Builder requires the login site when it is constructed and takes every other field
 * optionally. build() hands the Builder to the constructor, which copies each field once, so later
 * Builder changes do not reach an instance that is already built.
 */
package com.spring.eco.domain.user.model;

import com.spring.eco.global.utils.jwt.chaum.ChaumTokenFail;

import lombok.NonNull;

/**
 * [SSO 로그인 관련 로깅]
 */
public class TokenLogging {
    private final String cbUserId;
    private final Long cbUserKey;
    private final Long cbNewUserKey;
    private final String token;
    private final ChaumTokenFail loginFailType;
    private final LoggingSite loginSiteType;
    private final String customMessage;

    /**
     * The constructor is public, so a TokenLogging can also be made from a Builder directly
     * without build(); fields the Builder never received stay null.
     */
    public TokenLogging(final Builder builder) {
        this.cbUserId = builder.cbUserId;
        this.cbUserKey = builder.cbUserKey;
        this.cbNewUserKey = builder.cbNewUserKey;
        this.token = builder.token;
        this.loginFailType = builder.loginFailType;
        this.loginSiteType = builder.loginSiteType;
        this.customMessage =builder.customMessage;
    }

    public String getCbUserId() {
        return cbUserId;
    }

    public Long getCbUserKey() {
        return cbUserKey;
    }

    public Long getCbNewUserKey() {
        return cbNewUserKey;
    }

    public String getToken() {
        return token;
    }

    public ChaumTokenFail getLoginFailType() {
        return loginFailType;
    }

    public LoggingSite getLoginSiteType() {
        return loginSiteType;
    }

    public String getCustomMessage() {
        return customMessage;
    }


    public static class Builder {
        private String cbUserId;
        private Long cbUserKey;
        private Long cbNewUserKey;
        private String token;
        private ChaumTokenFail loginFailType;
        private final LoggingSite loginSiteType;
        private String customMessage;

        public Builder(@NonNull LoggingSite loginSiteType) {
            this.loginSiteType = loginSiteType;
        }

        public Builder cbUserId(final String cbUserId) {
            this.cbUserId = cbUserId;
            return this;
        }

        public Builder cbUserKey(final Long cbUserKey) {
            this.cbUserKey = cbUserKey;
            return this;
        }

        public Builder cbNewUserKey(final Long cbNewUserKey) {
            this.cbNewUserKey = cbNewUserKey;
            return this;
        }

        public Builder token(final String token) {
            this.token = token;
            return this;
        }

        public Builder loginFailType(final ChaumTokenFail loginFailType) {
            this.loginFailType = loginFailType;
            return this;
        }

        public Builder customMessage(final String customMessage) {
            this.customMessage = customMessage;
            return this;
        }

        /**
         * The same Builder can be called again, even after more setter calls, to produce further
         * independent instances.
         */
        public TokenLogging build() {
            return new TokenLogging(this);
        }
    }
}
