/*
 * Names each Kakao endpoint as a host from KakaoAPIHost plus a path from KakaoAPIPath.
 * getRequestURL joins the two into a URL without a scheme.
 */
package com.spring.eco.global.infra.sns.kakao.consts;

public enum KakaoAPI {
    KAKAO_AUTHORIZE(KakaoAPIHost.KAKAO_LOGIN_AUTH, KakaoAPIPath.KAKAO_AUTHORIZE),
    GET_PROFILE(KakaoAPIHost.KAKAO_GET_INFO, KakaoAPIPath.GET_PROFILE);

    final KakaoAPIHost domain;
    final KakaoAPIPath path;

    KakaoAPI(KakaoAPIHost domain, KakaoAPIPath path) {
        this.domain = domain;
        this.path = path;
    }

    public static String getRequestURL(KakaoAPI kakaoApi){
        // The host and path are joined as they are, with no '/' or scheme put in between. The host
        // is read on every call, so a later setHost change shows up here.
        return kakaoApi.getDomain().getHost() + kakaoApi.getPath().getPath();
    }

    public KakaoAPIHost getDomain() {
        return domain;
    }

    public KakaoAPIPath getPath() {
        return path;
    }

}
