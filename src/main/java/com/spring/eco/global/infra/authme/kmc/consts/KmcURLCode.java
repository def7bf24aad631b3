/*
 * Lists the services a verification request can serve, each with a lookup code, a URL code and a
 * second temporary URL code; find matches only the lookup code and returns null when none matches.
 */
package com.spring.eco.global.infra.authme.kmc.consts;

public enum KmcURLCode {

    SIGNUP("UR01", "001", "002"),
    FIND_ID("UR02", "002", "003"),
    FIND_PW("UR03", "003", "004"),
    EDIT("UR04", "004", "005");

    private final String code;
    private final String urlCode;
    private final String urlTempCode;

    KmcURLCode(String code, String urlCode, String urlTempCode) {
        this.code = code;
        this.urlCode = urlCode;
        this.urlTempCode = urlTempCode;
    }

    public static KmcURLCode find(String code) {
        for (KmcURLCode urlCode : KmcURLCode.values()) {
            if (urlCode.getCode().equals(code)) {
                return urlCode;
            }
        }

        return null;
    }

    public String getCode() {
        return code;
    }

    /**
     * KmcRequest.Builder appends this value to the domain code, so a domain code "AB" with SIGNUP
     * gives "AB001".
     */
    public String getUrlCode() {
        return urlCode;
    }

    public String getUrlTempCode() {
        return urlTempCode;
    }
}
