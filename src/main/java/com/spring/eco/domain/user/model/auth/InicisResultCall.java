package com.spring.eco.domain.user.model.auth;

/**
 * 이니시스 결과(result) form 필드 값 수신 클래스
 * 사용자 JS 함수 window.close()가 실행되었을 시 넘어오는 form객체 필드를 받기위한 클래스 구조.
 */
public class InicisResultCall {

    /**
     * Values arrive by matching form field names to these properties. Renaming a field here
     * without changing the form leaves it null.
     */
    private String authRequestUrl;
    private String txId;
    private String token;

    public String getAuthRequestUrl() {
        return authRequestUrl;
    }

    public String getTxId() {
        return txId;
    }

    public String getToken() {
        return token;
    }

    public void setAuthRequestUrl(final String authRequestUrl) {
        this.authRequestUrl = authRequestUrl;
    }

    public void setTxId(final String txId) {
        this.txId = txId;
    }

    public void setToken(final String token) {
        this.token = token;
    }
}
