package com.spring.eco.global.infra.sns.naver.consts;

/**
 * getCode() gives the grant_type sent to Naver, not the constant name.
 */
public enum NaverLoginGrant {
    AUTHORIZATION("authorization_code");

    final String code;

    NaverLoginGrant(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
