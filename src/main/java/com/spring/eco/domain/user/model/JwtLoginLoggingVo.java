/*
 * Flat, mutable carrier for one SSO login-failure log row, passed as the parameter of
 * TokenLoggingMapper.insertJwtTokenSsoLoginLogging. Every field is a String or Long with a plain
 * getter and setter and no checks, so any field left unset reaches the insert as null.
 */
package com.spring.eco.domain.user.model;

public class JwtLoginLoggingVo {
    private String cbUserId;
    private Long cbUserKey;
    /**
     * Two user keys are held separately, cbUserKey and cbNewUserKey, and either may stay null.
     */
    private Long cbNewUserKey;
    private String token;
    private String loginFailType;
    /**
     * Fail type and site are kept as plain strings, so whoever fills this object decides the text
     * stored; nothing here ties them to ChaumTokenFail or LoggingSite.
     */
    private String loginSiteType;
    private String logMessage;
    private String testYn;

    public String getCbUserId() {
        return cbUserId;
    }

    public Long getCbUserKey() {
        return cbUserKey;
    }

    public Long getCbNewUserKey() {
        return cbNewUserKey;
    }

    public String getToken() {
        return token;
    }

    public String getLoginFailType() {
        return loginFailType;
    }

    public String getLoginSiteType() {
        return loginSiteType;
    }

    public String getLogMessage() {
        return logMessage;
    }

    public String getTestYn() {
        return testYn;
    }

    public void setCbUserId(final String cbUserId) {
        this.cbUserId = cbUserId;
    }

    public void setCbUserKey(final Long cbUserKey) {
        this.cbUserKey = cbUserKey;
    }

    public void setCbNewUserKey(final Long cbNewUserKey) {
        this.cbNewUserKey = cbNewUserKey;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setLoginFailType(final String loginFailType) {
        this.loginFailType = loginFailType;
    }

    public void setLoginSiteType(final String loginSiteType) {
        this.loginSiteType = loginSiteType;
    }

    public void setLogMessage(final String logMessage) {
        this.logMessage = logMessage;
    }

    public void setTestYn(final String testYn) {
        this.testYn = testYn;
    }
}
