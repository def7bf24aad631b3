/*
 * Lists the login channels, each with a fixed Korean label returned by getMessage. No lookup from
 * a label back to its constant is provided.
 */
package com.spring.eco.domain.user.model.logs;

public enum LoginType {
    NORMAL_LOGIN("일반 로그인"),
    SNS_LOGIN("SNS 로그인"),
    AUTO_LOGIN("자동 로그인"),
    SSO_LOGIN("SSO 로그인"),
    CHAUM_SSO_LOGIN("채움 SSO 로그인"),
    KYOBO_LOGIN("교보문고 로그인"),
    AUDIO_LOGIN("오디언 소리 로그인"),
    BOOKERS_LOGIN("부커스 로그인"),
    OVERDRIVE_LOGIN("오버드라이브 로그인"),
    OTHER_LOGIN("기타 로그인 외 목적")
    ;

    private final String message;

    LoginType(String msg) {
        this.message = msg;
    }

    public String getMessage() {
        return this.message;
    }
}
