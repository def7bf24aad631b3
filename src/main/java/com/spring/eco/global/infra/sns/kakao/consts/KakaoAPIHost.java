/*
 * Holds the two Kakao host names. Their values can be replaced at runtime through setHost.
 */
package com.spring.eco.global.infra.sns.kakao.consts;

public enum KakaoAPIHost {
    KAKAO_LOGIN_AUTH("kauth.kakao.com"),
    KAKAO_GET_INFO("kapi.kakao.com");

    // replaced at start by the setting custom.sns-provider-host (SnsHostConfig)
    volatile String host;

    KakaoAPIHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /**
     * Each enum constant exists only once in the JVM, so this changes the host for every user of
     * that constant. Because the field is volatile, other threads see the new value.
     */
    public void setHost(String host) {
        this.host = host;
    }
}
