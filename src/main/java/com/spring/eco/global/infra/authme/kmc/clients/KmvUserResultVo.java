package com.spring.eco.global.infra.authme.kmc.clients;

/**
 * Response of the KMC decryption API; result_cd keeps its underscore so the accessor names match
 * that JSON key.
 */
public class KmvUserResultVo {

    /**
     * 처리결과코드
     * */
    String result_cd;
    /**
     * 암호화된 인증 정보
     * AES 암호화 되어 있음
     * */
    String apiRecCert;
    /**
     * 암호화된 인증 정보의 무결성 검증 위한 코드
     * */
    String apiCertNum;


    public String getResult_cd() {
        return result_cd;
    }

    public String getApiRecCert() {
        return apiRecCert;
    }

    public String getApiCertNum() {
        return apiCertNum;
    }

    public void setResult_cd(final String result_cd) {
        this.result_cd = result_cd;
    }

    public void setApiRecCert(final String apiRecCert) {
        this.apiRecCert = apiRecCert;
    }

    public void setApiCertNum(final String apiCertNum) {
        this.apiCertNum = apiCertNum;
    }
}
