package com.spring.eco.global.utils.jwt.model;

/**
 * Why an SSO token was refused.
 */
public enum SSOTokenFailCode {

    EXPIRED("SSO_EXPIRED"),
    INVALID_SIGNATURE("SSO_INVALID_SIGNATURE"),
    INVALID_TOKEN("SSO_INVALID_TOKEN"),
    INVALID_SUBJECT("SSO_INVALID_SUBJECT"),
    NO_KEY("SSO_NO_KEY");

    private final String code;

    SSOTokenFailCode(String code) {
        this.code = code;
    }

    /**
     * The fail code of a code; null when there is none.
     */
    public static SSOTokenFailCode find(String code) {
        for (SSOTokenFailCode failCode : values()) {
            if (failCode.code.equals(code)) {
                return failCode;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
