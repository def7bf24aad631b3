package com.spring.eco.global.infra.sns.naver.consts;

/**
 * Naver login API: host and path of each call, joined without a scheme.
 */
public enum NaverAPI {

    NAVER_AUTHORIZE("nid.naver.com", "/oauth2.0/authorize");

    private final String host;
    private final String path;

    NaverAPI(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public static String getRequestURL(NaverAPI naverAPI) {
        return naverAPI.host + naverAPI.path;
    }
}
