/*
 * Mutable holder for a user identity-verification result: result code and message, transaction
 * IDs, service code, the verified user's name, phone, birthday and CI value, and signed data.
 * Fields are package-private with plain setters, so whatever fills this object decides each value,
 * and nothing here derives or checks them except isSuccess.
 */
package com.spring.eco.global.infra.authme.inicis.client;

public class InicisUserResultVo {
	String resultCode;
    String resultMsg;
    String decodedMsg;
    String txId;
    String mtxId;
    String svcCd;
    String providerDevCd;
    String userName;
    String userPhone;
    String userBirthday;
    String userCi;
    String signedData;
    
    /**
     * Reads and writes the mtxId field, though the accessor names spell it mTxId.
     */
    public String getmTxId() {
		return mtxId;
	}

	public void setmTxId(String mTxId) {
		this.mtxId = mTxId;
	}

	/**
	 * True only when resultCode is exactly "0000"; a null code, any other code, or "0000" with
	 * surrounding spaces gives false, since the literal is the receiver of equals.
	 */
	public boolean isSuccess() {
    	return "0000".equals(resultCode);
    }
    
    public String getResultCode() {
        return resultCode;
    }
    
    public String getResultMsg() {
        return resultMsg;
    }
    
    /**
     * Returns whatever setDecodedMsg stored; unlike InicisCallResponse, nothing here decodes
     * resultMsg.
     */
    public String getDecodedMsg() {
        return decodedMsg;
    }
    
    public String getTxId() {
        return txId;
    }
    
    public String getSvcCd() {
        return svcCd;
    }
    
    public String getProviderDevCd() {
        return providerDevCd;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public String getUserPhone() {
        return userPhone;
    }
    
    public String getUserBirthday() {
        return userBirthday;
    }
    
    public String getUserCi() {
        return userCi;
    }
    
    public String getSignedData() {
        return signedData;
    }

    
    public void setResultCode(final String resultCode) {
        this.resultCode = resultCode;
    }
    
    public void setResultMsg(final String resultMsg) {
        this.resultMsg = resultMsg;
    }
    
    public void setDecodedMsg(final String decodedMsg) {
        this.decodedMsg = decodedMsg;
    }
    
    public void setTxId(final String txId) {
        this.txId = txId;
    }
    
    public void setSvcCd(final String svcCd) {
        this.svcCd = svcCd;
    }
    
    public void setProviderDevCd(final String providerDevCd) {
        this.providerDevCd = providerDevCd;
    }
    
    public void setUserName(final String userName) {
        this.userName = userName;
    }
    
    public void setUserPhone(final String userPhone) {
        this.userPhone = userPhone;
    }
    
    public void setUserBirthday(final String userBirthday) {
        this.userBirthday = userBirthday;
    }
    
    public void setUserCi(final String userCi) {
        this.userCi = userCi;
    }
    
    public void setSignedData(final String signedData) {
        this.signedData = signedData;
    }
}
