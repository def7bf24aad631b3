/*
 * Maps each kind of Kakao login grant to the string Kakao expects, which callers read through
 * getCode.
 */
package com.spring.eco.global.infra.sns.kakao.consts;

public enum  KakaoLoginGrant {
    AUTHORIZATION("authorization_code"),
    REFRESH("refresh_token"),
    DELETE("delete")
    ;

    final String code;

    KakaoLoginGrant(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
