package com.spring.eco.domain.user.model.auth;

/**
 * KMC 통신 요청 준비(init)단계에 필요한 파라미터 클래스.
 *
 * 사용자 JS 함수에 넘어오는 파라미터 값들을 받아오기 위해 사용.
 */
public class KmcInitCall {

    /**
     * Each property is filled only when a parameter of the same name is sent. Anything unmatched
     * stays null.
     */
    private String urlCode;
    private String authType;
    private String plusInfo;

    public String getUrlCode() {
        return urlCode;
    }

    public String getAuthType() {
        return authType;
    }

    public String getPlusInfo() {
        return plusInfo;
    }

    public void setUrlCode(final String urlCode) {
        this.urlCode = urlCode;
    }

    public void setAuthType(final String authType) {
        this.authType = authType;
    }

    public void setPlusInfo(final String plusInfo) {
        this.plusInfo = plusInfo;
    }
}
