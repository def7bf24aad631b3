/*
 * Names each Apple endpoint as a host constant plus a path constant. getRequestURL builds the full
 * address from them at call time, so a host changed at startup is picked up.
 */
package com.spring.eco.global.infra.sns.apple.consts;

public enum AppleAPI {

    /*
        애플 로그인 인증
     */
    APPLE_AUTHORIZE(AppleAPIHost.APPLE_LOGIN_AUTH, AppleAPIPath.APPLE_AUTHORIZE),


    /*
        프로필 가져오기
     */
    GET_PROFILE(AppleAPIHost.APPLE_OPEN_API, AppleAPIPath.GET_PROFILE),

    ;

    final AppleAPIHost domain;
    final AppleAPIPath path;
    AppleAPI(AppleAPIHost domain, AppleAPIPath path) {
        this.domain = domain;
        this.path = path;
    }

    /**
     * Joins host and path with nothing between them, so any slash must come from the path.
     */
    public static String getRequestURL(AppleAPI api) {
        return api.getDomain().getHost() + api.getPath().getPath();
    }


    public AppleAPIHost getDomain() {
        return domain;
    }

    public AppleAPIPath getPath() {
        return path;
    }
}
