/*
 * Flattens an InicisAuthRequest into a mutable VO through of(), one field per request property.
 * Six optional user fields (userName, userPhone, userBirth, userHash, reservedMsg, directAgency)
 * are never null after of(). The other seven (mid, reqSvcCd, mTxId, flgFixedUser, authHash,
 * successUrl, failUrl) are copied unchanged and can stay null. The setters still accept any value
 * afterwards, null included.
 */
package com.spring.eco.domain.user.model.auth;

import com.spring.eco.global.infra.authme.inicis.model.InicisAuthRequest;

public class InicisParamVo {
    private String mid;
    private String reqSvcCd;
    private String mTxId;
    private String flgFixedUser;
    private String userName;
    private String userPhone;
    private String userBirth;
    /**
     * userHash and authHash are held as separate strings; this class does not compute either.
     */
    private String userHash;
    private String reservedMsg;
    private String directAgency;
    private String successUrl;
    private String failUrl;
    private String authHash;

    /**
     * 이니시스 자바 SDK request model {@link InicisAuthRequest} 요청 전송 데이터를 VO로 변환
     *
     * @param reqModel {@link InicisAuthRequest}
     * @return Inicis 파라미터 전용 VO
     */
    public static InicisParamVo of(final InicisAuthRequest reqModel) {
        // A null reqModel throws NullPointerException at the first getter call below.
        final InicisParamVo vo = new InicisParamVo();

        // These five are copied as they are; a value missing on the request stays null here.
        vo.setMid(reqModel.getMid());
        vo.setReqSvcCd(reqModel.getReqSvcCd());
        vo.setMTxId(reqModel.getMTxId());
        vo.setFlgFixedUser(reqModel.getFlgFixedUser());
        vo.setAuthHash(reqModel.getAuthHash());
        // Each of these six checks replaces null with "". For example, a request with no userPhone
        // gives getUserPhone() an empty string instead of null, while a non-null value, even a
        // blank one, passes through unchanged.
        if (reqModel.getUserName() != null)
            vo.setUserName(reqModel.getUserName());
        else
            vo.setUserName("");
        if (reqModel.getUserPhone() != null)
            vo.setUserPhone(reqModel.getUserPhone());
        else
            vo.setUserPhone("");
        if (reqModel.getUserBirth() != null)
            vo.setUserBirth(reqModel.getUserBirth());
        else
            vo.setUserBirth("");
        if (reqModel.getUserHash() != null)
            vo.setUserHash(reqModel.getUserHash());
        else
            vo.setUserHash("");
        if (reqModel.getReservedMsg() != null)
            vo.setReservedMsg(reqModel.getReservedMsg());
        else
            vo.setReservedMsg("");
        if (reqModel.getDirectAgency() != null)
            vo.setDirectAgency(reqModel.getDirectAgency());
        else
            vo.setDirectAgency("");
        // The success and fail URLs get no empty-string default, unlike the user fields above.
        vo.setSuccessUrl(reqModel.getSuccessUrl());
        vo.setFailUrl(reqModel.getFailUrl());

        return vo;
    }

    public String getMid() {
        return mid;
    }

    public String getReqSvcCd() {
        return reqSvcCd;
    }

    /**
     * Under JavaBeans naming this getter and its setter expose a property named MTxId rather than
     * mTxId, because the name after "get" starts with two capitals.
     */
    public String getMTxId() {
        return mTxId;
    }

    public String getFlgFixedUser() {
        return flgFixedUser;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public String getUserHash() {
        return userHash;
    }

    public String getReservedMsg() {
        return reservedMsg;
    }

    public String getDirectAgency() {
        return directAgency;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getFailUrl() {
        return failUrl;
    }

    public String getAuthHash() {
        return authHash;
    }

    public void setMid(final String mid) {
        this.mid = mid;
    }

    public void setReqSvcCd(final String reqSvcCd) {
        this.reqSvcCd = reqSvcCd;
    }

    public void setMTxId(final String mTxId) {
        this.mTxId = mTxId;
    }

    public void setFlgFixedUser(final String flgFixedUser) {
        this.flgFixedUser = flgFixedUser;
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

    public void setUserHash(final String userHash) {
        this.userHash = userHash;
    }

    public void setReservedMsg(final String reservedMsg) {
        this.reservedMsg = reservedMsg;
    }

    public void setDirectAgency(final String directAgency) {
        this.directAgency = directAgency;
    }

    public void setSuccessUrl(final String successUrl) {
        this.successUrl = successUrl;
    }

    public void setFailUrl(final String failUrl) {
        this.failUrl = failUrl;
    }

    public void setAuthHash(final String authHash) {
        this.authHash = authHash;
    }
}
