package com.spring.eco.global.infra.sns.naver.consts;

/**
 * Naver login API: host and path of each call, joined without a scheme.
 */
public enum NaverAPI {

    NAVER_AUTHORIZE("nid.naver.com", "/oauth2.0/authorize"),

    // 접근 토큰 발급
    GET_TOKEN("nid.naver.com", "/oauth2.0/token"),

    // 프로필 조회
    GET_PROFILE("openapi.naver.com", "/v1/nid/me");

    // replaced at start by the setting custom.sns-provider-host (SnsHostConfig)
    private volatile String host;
    private final String path;

    NaverAPI(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public static String getRequestURL(NaverAPI naverAPI) {
        return naverAPI.host + naverAPI.path;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
