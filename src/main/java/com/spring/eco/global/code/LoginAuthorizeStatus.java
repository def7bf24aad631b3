/*
 * Login-check outcomes, each pairing a LAS code with its Korean message: not logged in, no right
 * of access, or an invalid CSRF token.
 */
package com.spring.eco.global.code;

public enum LoginAuthorizeStatus {

    NOT_LOGIN("LAS01", "로그인이 필요합니다."),
    NO_RIGHT("LAS02", "접근 권한이 없습니다."),
    NOT_VALID_CSRF("LAS03", "유효하지 않은 요청입니다. 페이지를 새로고침 해주세요.");

    private final String code;
    private final String message;

    LoginAuthorizeStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
