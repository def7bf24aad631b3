/*
 * Kinds of work in the access log, each with the Korean text that getMessage returns. No lookup by
 * message exists, so a value is reached by its constant.
 */
package com.spring.eco.domain.user.model.logs;

/**
 * 접속 이력의 작업 종류
 */
public enum AccessWork {

    LOGIN("로그인"),
    SNS_LOGIN("SNS 로그인"),
    AUTO_LOGIN("자동 로그인"),
    SSO_LOGIN("SSO 로그인"),
    EXTERNAL_LOGIN("외부 로그인"),
    PASSWORD_CHANGE("비밀번호 변경"),
    PASSWORD_ERROR("비밀번호 오류"),
    PASSWORD_ERROR_COUNT("비밀번호 오류 횟수 초과"),
    SNS_LINK("SNS 연동");

    private final String message;

    AccessWork(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
