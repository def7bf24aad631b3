/*
 * Each of the two factories fills one side only: success stores just a user, and fail stores just
 * a code and a reason. The getters then flatten that state for output.
 */
package com.spring.eco.global.utils.jwt.model;

/**
 * The outcome of checking an SSO token: its user, or why it was refused.
 */
public class SSOTokenResult {

    private final SSOUser user;
    private final SSOTokenFailCode failCode;
    private final String verifyFailReason;

    private SSOTokenResult(SSOUser user, SSOTokenFailCode failCode, String verifyFailReason) {
        this.user = user;
        this.failCode = failCode;
        this.verifyFailReason = verifyFailReason;
    }

    public static SSOTokenResult success(SSOUser user) {
        return new SSOTokenResult(user, null, null);
    }

    public static SSOTokenResult fail(SSOTokenFailCode failCode, String reason) {
        return new SSOTokenResult(null, failCode, reason);
    }

    /**
     * Success is judged by the user alone, so success(null) reads as a failure with no code.
     */
    public boolean isSuccess() {
        return user != null;
    }

    public SSOUser getUser() {
        return user;
    }

    public String getValidTokenYn() {
        return isSuccess() ? "Y" : "N";
    }

    public String getVerifyFailCode() {
        // Gives the code's string, such as "SSO_EXPIRED", for a refused token, and null for an
        // accepted one.
        return failCode == null ? null : failCode.getCode();
    }

    public String getVerifyFailReason() {
        return verifyFailReason;
    }
}
