package com.spring.eco.global.infra.sns.apple.consts;

/**
 * Paths only, each starting with a slash, so they append directly to an AppleAPIHost.
 */
public enum AppleAPIPath {
    // 로그인 인증 (authorize)
    APPLE_AUTHORIZE("/auth/authorize"),
    // 코드로 토큰(id_token 포함) 발급
    GET_PROFILE("/auth/token")
    ;

    final String path;

    AppleAPIPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
