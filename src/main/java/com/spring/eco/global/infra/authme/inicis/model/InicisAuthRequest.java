/*
 * Immutable request for starting identity verification, built only through its Builder. The
 * Builder takes the seven required values, and chained setters add optional user details and
 * overrides. build runs the private constructor, which copies everything and then derives two
 * SHA-256 hashes with InicisEncrypt. authHash is always computed from mid, mTxId and the API key,
 * and the key itself is not kept on the request; userHash is recomputed from the user details only
 * when flgFixedUser is "Y".
 */
package com.spring.eco.global.infra.authme.inicis.model;

import com.spring.eco.global.infra.authme.inicis.encrypt.InicisEncrypt;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.security.NoSuchAlgorithmException;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InicisAuthRequest {

    private static final Logger log = LoggerFactory.getLogger(InicisAuthRequest.class);
    
    String mid;
    String reqSvcCd;
    String identifier;
    String mTxId;
    String successUrl;
    String failUrl;
    String authHash;
    String directAgency;
    String flgFixedUser;
    String userName;
    String userPhone;
    String userBirth;
    String userHash;
    String reservedMsg;

    /**
     * Throws NoSuchAlgorithmException if SHA-256 is unavailable; copying must come before hashing
     * because both hash methods read the fields just set.
     */
    private InicisAuthRequest(Builder builder) throws NoSuchAlgorithmException {
        this.mid = builder.mid;
        this.reqSvcCd = builder.reqSvcCd;
        this.identifier = builder.identifier;
        this.mTxId = builder.mTxId;
        this.successUrl = builder.successUrl;
        this.failUrl = builder.failUrl;
        this.directAgency = builder.directAgency;
        this.flgFixedUser = builder.flgFixedUser;
        this.userName = builder.userName;
        this.userPhone = builder.userPhone;
        this.userBirth = builder.userBirth;
        this.userHash = builder.userHash;
        this.reservedMsg = builder.reservedMsg;
        
        // For a fixed user, any detail that EcoStringUtil.isEmpty reports as empty is logged and
        // replaced with an empty string before hashing, so the request still builds and the hash
        // input simply holds nothing for that field.
        if("Y".equals(flgFixedUser)) {
            if (EcoStringUtil.isEmpty(userName)) {
                log.debug("if flgFixedUser is Y, userName is required");
                userName = "";
            }
            if (EcoStringUtil.isEmpty(userPhone)) {
                log.debug("if flgFixedUser is Y, userPhone is required");
                userPhone = "";
            }
            if (EcoStringUtil.isEmpty(userBirth)) {
                log.debug("if flgFixedUser is Y, userBirth is required");
                userBirth = "";
            }
            // Overwrites any userHash given to the Builder; when flgFixedUser is not "Y", a
            // supplied userHash passes through unchanged.
            setUserHash();
        }
        setAuthHash(builder.apiKey);
    }

    private void setUserHash() throws NoSuchAlgorithmException {
        if("Y".equals(flgFixedUser)) {
            // Concatenation order matters: name "A", mid "M", phone "010", mTxId "T1", birth
            // "19900101" and service code "01" give the digest input "AM010T11990010101".
            String tempStr = userName + mid + userPhone + mTxId + userBirth + reqSvcCd;
            userHash = InicisEncrypt.toEncryptHash(tempStr);
        }
    }
    
    private void setAuthHash(final String apiKey) throws NoSuchAlgorithmException {
        // There are no separators: mid "M", mTxId "T1" and key "K" hash the string "MT1K", and the
        // key leaves this method only inside the digest.
        String tempStr = mid + mTxId + apiKey;
        authHash = InicisEncrypt.toEncryptHash(tempStr);
    }

    public String getMid() {
    	return mid;
    }
    
    public String getReqSvcCd() {
    	return reqSvcCd;
    }
    
    public String getIdentifier() {
    	return identifier;
    }
    
    public String getMTxId() {
    	return mTxId;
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
    
    public String getDirectAgency() {
    	return directAgency;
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

    /**
     * Required values are final and set once in the constructor; optional ones stay null unless
     * set, except reservedMsg.
     */
    public static class Builder {
        private final String apiKey;
        private final String mid;
        private final String reqSvcCd;
        private String identifier;
        private final String mTxId;
        private final String successUrl;
        private final String failUrl;
        private String directAgency;
        private final String flgFixedUser;
        private String userName;
        private String userPhone;
        private String userBirth;
        private String userHash;
        private String reservedMsg;


        public Builder(@NonNull String apiKey,
                       @NonNull String mid,
                       @NonNull String reqSvcCd,
                       @NonNull String mTxId,
                       @NonNull String successUrl,
                       @NonNull String failUrl,
                       @NonNull String flgFixedUser
        ) {
            this.apiKey = apiKey;
            this.mid = mid;
            this.reqSvcCd = reqSvcCd;
            this.mTxId = mTxId;
            this.successUrl = successUrl;
            this.failUrl = failUrl;
            this.flgFixedUser = flgFixedUser;
            // Default reservedMsg, replaced entirely if reservedMsg(...) is called later.
            this.reservedMsg = "isUseToken=Y";
        }

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder directAgency(String directAgency) {
            this.directAgency = directAgency;
            return this;
        }
        
        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder userPhone(String userPhone) {
            this.userPhone = userPhone;
            return this;
        }
        
        public Builder userBirth(String userBirth) {
            this.userBirth = userBirth;
            return this;
        }
        
        public Builder userHash(String userHash) {
            this.userHash = userHash;
            return this;
        }
        
        public Builder reservedMsg(String reservedMsg) {
            this.reservedMsg = reservedMsg;
            return this;
        }

        /**
         * Each call builds a new request from the Builder's current values, so one Builder can
         * produce several requests.
         */
        public InicisAuthRequest build() throws NoSuchAlgorithmException {
            return new InicisAuthRequest(this);
        }
    }
}
