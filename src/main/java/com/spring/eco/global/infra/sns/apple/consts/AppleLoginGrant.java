/*
 * Grant kinds whose code toMap in AppleTokenRequest sends as grant_type and uses to pick the extra
 * fields.
 */
package com.spring.eco.global.infra.sns.apple.consts;

public enum AppleLoginGrant {
    AUTHORIZATION("authorization_code"),
    REFRESH("refresh_token"),

    DELETE("delete")
    ;
    final String code;

    AppleLoginGrant(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
