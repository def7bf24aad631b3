/*
 * Pairs each token-check result code with the message to show for it.
 */
package com.spring.eco.global.infra.authme.kmc.consts;

import lombok.NonNull;

public enum KmcTokenResult {
    SUCCESS("APR01", "성공"),
    TOKEN_EXPIRE("APR02", "유효시간이 만료되었습니다. 다시 요청해 주세요."),
    NOT_FOUND("APR03", "잘못된 요청입니다. [TR01] "),
    INVALID_API_DATE("APR04", "잘못된 요청입니다. [TR02] "),
    INVALID_API_KEY("APR05", "잘못된 요청입니다. [TR03] "),
    OVER_REQUEST("APR06", "잘못된 요청입니다. [TR04] ");

    private final String code;
    private final String message;

    KmcTokenResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Lombok rejects a null code with a NullPointerException; otherwise surrounding whitespace is
     * stripped before comparing, so " APR02 " matches TOKEN_EXPIRE, and an unknown code yields
     * null.
     */
    public static KmcTokenResult find(@NonNull String code) {
        for (KmcTokenResult result : KmcTokenResult.values()) {
            if (result.getCode().equals(code.strip())) {
                return result;
            }
        }

        return null;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
