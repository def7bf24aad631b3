package com.spring.eco.global.utils.jwt.model;

/**
 * The user an SSO token names: the portal's user key.
 */
public class SSOUser {

    private final long uniqueKey;

    public SSOUser(long uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public long getUniqueKey() {
        return uniqueKey;
    }
}
