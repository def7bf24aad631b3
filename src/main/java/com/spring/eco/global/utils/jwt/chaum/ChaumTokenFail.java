package com.spring.eco.global.utils.jwt.chaum;

/**
 * Why a Chaum SSO token was refused. The constant's name is what the login log stores, the
 * message is what it stores when no more specific text is given.
 */
public enum ChaumTokenFail {

    DECODE("토큰 형식이 올바르지 않습니다."),
    DECRYPT("토큰의 사용자 정보를 복호화할 수 없습니다."),
    EXPIRED("만료된 토큰입니다."),
    INVALID_SIGNATURE("토큰 서명이 올바르지 않습니다."),
    INVALID_ISSUER("토큰 발급기관이 올바르지 않습니다."),
    INVALID_AUDIENCE("토큰 수신기관이 올바르지 않습니다."),
    INVALID_CLAIM("토큰에 필요한 값이 없거나 올바르지 않습니다.");

    private final String message;

    ChaumTokenFail(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
