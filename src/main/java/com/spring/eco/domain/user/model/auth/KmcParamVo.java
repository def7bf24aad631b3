/*
 * Request data for a KMC call. trCert, trUrl and trAdd are fixed by the constructor and cannot
 * change, while trVer and tokenVersion are optional and set afterwards.
 */
package com.spring.eco.domain.user.model.auth;

/**
 * KMC API 별 스펙에 따른 요청(REQ) 데이터 VO
 */
public class KmcParamVo {
    private final String trCert;
    private final String trUrl;
    private final String trAdd;
    /**
     * Both stay null unless their setters are called.
     */
    private String trVer;
    private String tokenVersion;


    /**
     * The arguments are stored as given, null included.
     */
    public KmcParamVo(final String trCert, final String trUrl, final String trAdd) {
        this.trCert = trCert;
        this.trUrl = trUrl;
        this.trAdd = trAdd;
    }

    public String getTrCert() {
        return trCert;
    }

    public String getTrUrl() {
        return trUrl;
    }

    public String getTrAdd() {
        return trAdd;
    }

    public String getTrVer() {
        return trVer;
    }

    public String getTokenVersion() {
        return tokenVersion;
    }

    public void setTrVer(final String trVer) {
        this.trVer = trVer;
    }

    public void setTokenVersion(final String tokenVersion) {
        this.tokenVersion = tokenVersion;
    }
}
