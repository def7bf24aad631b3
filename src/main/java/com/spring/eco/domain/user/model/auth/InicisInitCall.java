/*
 * Plain mutable bean for the parameters of an init request: user identity fields and display
 * options supplied by the caller. The last five fields have the same names as fields in
 * InicisCallResultVo, so values can be copied from one to the other; nothing here does that copy
 * or checks any value.
 */
package com.spring.eco.domain.user.model.auth;

/**
 * 이니시스 준비(init) 필요 파라미터 클래스
 * form 객체의 callback함수 명시 시 사용하는 클래스로 함수 콜 시 파라미터로 전달된다.
 * {@link InicisCallResultVo} 클래스의 필드를 활용가능한 구조.
 */
public class InicisInitCall {

    /**
     * Name, phone and birth are kept as the given strings, with no format rule enforced here.
     */
    String userName;
    String userPhone;
    String userBirth;
    /**
     * The same two names appear in InicisParamVo; here no default replaces a null.
     */
    String flgFixedUser;
    String directAgency;
    /**
     * callBackFunc stays a plain string; this class never checks that it names anything.
     */
    String callBackFunc;
    String mobileYn;
    String redirectUrl;
    String ageLimitYn;
    String type;

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public String getFlgFixedUser() {
        return flgFixedUser;
    }

    public String getDirectAgency() {
        return directAgency;
    }

    public String getCallBackFunc() {
        return callBackFunc;
    }

    public String getMobileYn() {
        return mobileYn;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAgeLimitYn() {
        return ageLimitYn;
    }

    public String getType() {
        return type;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void setUserPhone(final String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserBirth(final String userBirth) {
        this.userBirth = userBirth;
    }

    public void setFlgFixedUser(final String flgFixedUser) {
        this.flgFixedUser = flgFixedUser;
    }

    public void setDirectAgency(final String directAgency) {
        this.directAgency = directAgency;
    }

    public void setCallBackFunc(final String callBackFunc) {
        this.callBackFunc = callBackFunc;
    }

    public void setMobileYn(final String mobileYn) {
        this.mobileYn = mobileYn;
    }

    public void setRedirectUrl(final String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setAgeLimitYn(final String ageLimitYn) {
        this.ageLimitYn = ageLimitYn;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
