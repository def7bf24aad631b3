/*
 * Maps each authentication method to the one-letter code sent in a request; find returns the
 * constant whose code equals the given string, or null when none matches.
 */
package com.spring.eco.global.infra.authme.kmc.consts;

public enum KmcAuthType {
    PHONE_CERT("M"),
    JOINT_CERT("P"),
    PASS_CERT("C");

    private final String code;

    KmcAuthType(String code) {
        this.code = code;
    }

    public static KmcAuthType find(String code) {
        for (KmcAuthType authType : KmcAuthType.values()) {
            if (authType.getCode().equals(code)) {
                return authType;
            }
        }

        return null;
    }

    public String getCode() {
        return code;
    }
}
