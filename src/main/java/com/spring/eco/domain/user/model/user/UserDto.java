/*
 * Holds one user's account data as mutable fields: identity and password, contact numbers,
 * personal details and address, consent flags, several authentication-related strings, and status
 * values. Flags are strings rather than booleans, and the two numeric keys are nullable Long
 * objects. Callers fill it through setters, may call setTrim to strip whitespace from the ends of
 * most string fields, and read values back through getters. Nothing here checks formats or
 * required fields.
 */
package com.spring.eco.domain.user.model.user;

public class UserDto {
    /**
     * This is a boxed Long, so null means no key was set, unlike SnsDto.cbUserKey, which defaults
     * to 0.
     */
    private Long cbUserKey;
    private String cbUserId;
    private String cbUserPw;
    private String cbUserName;
    private String cbUserEmail;
    private String cbTelNum; // 집전화번호
    private String cbPhoneNum; // 핸드폰번호
    /**
     * Also a nullable Long. setTrim leaves it alone because only String fields are stripped.
     */
    private Long regionKey;
    private String cbUserBirth;
    private String cbZipcode;
    private String cbUserAddress1;
    private String cbUserAddress2;
    private String cbUserGender;
    private String emailAcceptYn;
    private String smsAcceptYn;
    private String talkAcceptYn;
    private String cbAuthRegionYn;
    private String cbAuthMeYn;
    private String cbAgeLimitYn;
    private String cbParentAuthYn;
    private String cbAuthCi;
    private String cbAuthDi;
    private String cbAuthMeType;
    private String cbLevelCode;
    private String cbAgreeYn;
    /**
     * setTrim does not process this field, cbSubscriptionAvailYn, authData, userStatusCode or
     * autoLoginUuid, so they keep whatever whitespace they were set with.
     */
    private String cbPostAvailYn;
    private String cbSubscriptionAvailYn;
    private String authData;

    private String customCi;

    private String userStatusCode;

    private String autoLoginUuid;

    /**
     * Strips both ends of 24 of the 29 String fields in place, and nulls stay null. Values set
     * after it runs are not stripped, so it has to follow the setters whose values should be
     * cleaned.
     */
    public void setTrim() {
        // The null check avoids a NullPointerException on unset fields. " user01 " becomes
        // "user01", and "   " becomes an empty string, not null.
        this.cbUserId = this.cbUserId == null ? null : this.cbUserId.strip();
        // The password is stripped as well, so " secret " is kept as "secret".
        this.cbUserPw = this.cbUserPw == null ? null : this.cbUserPw.strip();
        // String.strip relies on Character.isWhitespace, so an ideographic space (U+3000) around a
        // name is removed while a no-break space (U+00A0) is kept.
        this.cbUserName = this.cbUserName == null ? null : this.cbUserName.strip();
        this.cbUserEmail = this.cbUserEmail == null ? null : this.cbUserEmail.strip();
        this.cbTelNum = this.cbTelNum == null ? null : this.cbTelNum.strip();
        this.cbPhoneNum = this.cbPhoneNum == null ? null : this.cbPhoneNum.strip();
        this.cbUserBirth = this.cbUserBirth == null ? null : this.cbUserBirth.strip();
        this.cbZipcode = this.cbZipcode == null ? null : this.cbZipcode.strip();
        // Only the ends are stripped and inner spaces survive: "  Main St 5 " becomes "Main St 5".
        this.cbUserAddress1 = this.cbUserAddress1 == null ? null : this.cbUserAddress1.strip();
        this.cbUserAddress2 = this.cbUserAddress2 == null ? null : this.cbUserAddress2.strip();
        this.cbUserGender = this.cbUserGender == null ? null : this.cbUserGender.strip();
        // Flag strings are stripped but not checked or case-normalized, so " y" becomes "y".
        this.emailAcceptYn = this.emailAcceptYn == null ? null : this.emailAcceptYn.strip();
        this.smsAcceptYn = this.smsAcceptYn == null ? null : this.smsAcceptYn.strip();
        this.talkAcceptYn = this.talkAcceptYn == null ? null : this.talkAcceptYn.strip();
        this.cbAuthRegionYn = this.cbAuthRegionYn == null ? null : this.cbAuthRegionYn.strip();
        this.cbAuthMeYn = this.cbAuthMeYn == null ? null : this.cbAuthMeYn.strip();
        this.cbAgeLimitYn = this.cbAgeLimitYn == null ? null : this.cbAgeLimitYn.strip();
        this.cbParentAuthYn = this.cbParentAuthYn == null ? null : this.cbParentAuthYn.strip();
        // cbAuthCi, cbAuthDi and customCi are stripped like any other text, and their contents are
        // not checked here.
        this.cbAuthCi = this.cbAuthCi == null ? null : this.cbAuthCi.strip();
        this.cbAuthDi = this.cbAuthDi == null ? null : this.cbAuthDi.strip();
        this.cbAuthMeType = this.cbAuthMeType == null ? null : this.cbAuthMeType.strip();
        this.cbLevelCode = this.cbLevelCode == null ? null : this.cbLevelCode.strip();
        this.cbAgreeYn = this.cbAgreeYn == null ? null : this.cbAgreeYn.strip();
        this.customCi = this.customCi == null ? null : this.customCi.strip();
    }

    /**
     * Getters return the stored references directly with no defaulting, so an unset field reads as
     * null.
     */
    public Long getCbUserKey() {
        return cbUserKey;
    }

    public String getCbUserId() {
        return cbUserId;
    }

    /**
     * Returns the password as held, which is stripped only if setTrim has run.
     */
    public String getCbUserPw() {
        return cbUserPw;
    }

    public String getCbUserName() {
        return cbUserName;
    }

    public String getCbUserEmail() {
        return cbUserEmail;
    }

    public String getCbTelNum() {
        return cbTelNum;
    }

    public String getCbPhoneNum() {
        return cbPhoneNum;
    }

    public Long getRegionKey() {
        return regionKey;
    }

    public String getCbUserBirth() {
        return cbUserBirth;
    }

    public String getCbZipcode() {
        return cbZipcode;
    }

    public String getCbUserAddress1() {
        return cbUserAddress1;
    }

    public String getCbUserAddress2() {
        return cbUserAddress2;
    }

    public String getCbUserGender() {
        return cbUserGender;
    }

    public String getEmailAcceptYn() {
        return emailAcceptYn;
    }

    public String getSmsAcceptYn() {
        return smsAcceptYn;
    }

    public String getTalkAcceptYn() {
        return talkAcceptYn;
    }

    public String getCbAuthRegionYn() {
        return cbAuthRegionYn;
    }

    public String getCbAuthMeYn() {
        return cbAuthMeYn;
    }

    public String getCbAgeLimitYn() {
        return cbAgeLimitYn;
    }

    public String getCbParentAuthYn() {
        return cbParentAuthYn;
    }

    public String getCbAuthCi() {
        return cbAuthCi;
    }

    public String getCbAuthDi() {
        return cbAuthDi;
    }

    public String getCbAuthMeType() {
        return cbAuthMeType;
    }

    public String getCbLevelCode() {
        return cbLevelCode;
    }

    public String getCbAgreeYn() {
        return cbAgreeYn;
    }

    public String getCbPostAvailYn() {
        return cbPostAvailYn;
    }

    public String getCbSubscriptionAvailYn() {
        return cbSubscriptionAvailYn;
    }

    public String getAuthData() {
        return authData;
    }

    public String getCustomCi() {
        return customCi;
    }

    public String getUserStatusCode() {
        return userStatusCode;
    }

    public String getAutoLoginUuid() {
        return autoLoginUuid;
    }

    /**
     * Setters assign the argument as given, including null and untrimmed text. Nothing is stripped
     * until setTrim is called again.
     */
    public void setCbUserKey(final Long cbUserKey) {
        this.cbUserKey = cbUserKey;
    }

    public void setCbUserId(final String cbUserId) {
        this.cbUserId = cbUserId;
    }

    public void setCbUserPw(final String cbUserPw) {
        this.cbUserPw = cbUserPw;
    }

    public void setCbUserName(final String cbUserName) {
        this.cbUserName = cbUserName;
    }

    public void setCbUserEmail(final String cbUserEmail) {
        this.cbUserEmail = cbUserEmail;
    }

    public void setCbTelNum(final String cbTelNum) {
        this.cbTelNum = cbTelNum;
    }

    public void setCbPhoneNum(final String cbPhoneNum) {
        this.cbPhoneNum = cbPhoneNum;
    }

    public void setRegionKey(final Long regionKey) {
        this.regionKey = regionKey;
    }

    public void setCbUserBirth(final String cbUserBirth) {
        this.cbUserBirth = cbUserBirth;
    }

    public void setCbZipcode(final String cbZipcode) {
        this.cbZipcode = cbZipcode;
    }

    public void setCbUserAddress1(final String cbUserAddress1) {
        this.cbUserAddress1 = cbUserAddress1;
    }

    public void setCbUserAddress2(final String cbUserAddress2) {
        this.cbUserAddress2 = cbUserAddress2;
    }

    public void setCbUserGender(final String cbUserGender) {
        this.cbUserGender = cbUserGender;
    }

    public void setEmailAcceptYn(final String emailAcceptYn) {
        this.emailAcceptYn = emailAcceptYn;
    }

    public void setSmsAcceptYn(final String smsAcceptYn) {
        this.smsAcceptYn = smsAcceptYn;
    }

    public void setTalkAcceptYn(final String talkAcceptYn) {
        this.talkAcceptYn = talkAcceptYn;
    }

    public void setCbAuthRegionYn(final String cbAuthRegionYn) {
        this.cbAuthRegionYn = cbAuthRegionYn;
    }

    public void setCbAuthMeYn(final String cbAuthMeYn) {
        this.cbAuthMeYn = cbAuthMeYn;
    }

    public void setCbAgeLimitYn(final String cbAgeLimitYn) {
        this.cbAgeLimitYn = cbAgeLimitYn;
    }

    public void setCbParentAuthYn(final String cbParentAuthYn) {
        this.cbParentAuthYn = cbParentAuthYn;
    }

    public void setCbAuthCi(final String cbAuthCi) {
        this.cbAuthCi = cbAuthCi;
    }

    public void setCbAuthDi(final String cbAuthDi) {
        this.cbAuthDi = cbAuthDi;
    }

    public void setCbAuthMeType(final String cbAuthMeType) {
        this.cbAuthMeType = cbAuthMeType;
    }

    public void setCbLevelCode(final String cbLevelCode) {
        this.cbLevelCode = cbLevelCode;
    }

    public void setCbAgreeYn(final String cbAgreeYn) {
        this.cbAgreeYn = cbAgreeYn;
    }

    public void setCbPostAvailYn(final String cbPostAvailYn) {
        this.cbPostAvailYn = cbPostAvailYn;
    }

    public void setCbSubscriptionAvailYn(final String cbSubscriptionAvailYn) {
        this.cbSubscriptionAvailYn = cbSubscriptionAvailYn;
    }

    public void setAuthData(final String authData) {
        this.authData = authData;
    }

    public void setCustomCi(final String customCi) {
        this.customCi = customCi;
    }

    public void setUserStatusCode(final String userStatusCode) {
        this.userStatusCode = userStatusCode;
    }

    /**
     * Like every setter here it returns void, so calls cannot be chained the way
     * AccessLogger.Builder calls can.
     */
    public void setAutoLoginUuid(final String autoLoginUuid) {
        this.autoLoginUuid = autoLoginUuid;
    }
}
