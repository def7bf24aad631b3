package com.spring.eco.global.infra.sns.kakao.consts;

/**
 * Paths only, each starting with a slash, so they append directly to a KakaoAPIHost.
 */
public enum KakaoAPIPath {
    // 인가 코드 받기 (kauth)
    KAKAO_AUTHORIZE("/oauth/authorize"),
    // 토큰 받기 (kauth)
    GET_TOKEN("/oauth/token"),
    // 사용자 정보 가져오기 (kapi)
    GET_PROFILE("/v2/user/me");

    final String path;

    KakaoAPIPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
