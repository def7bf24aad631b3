/*
 * Holds a Kakao profile reply: a result code, a message, and the account data as a KakaoAccount,
 * read and written through plain accessors.
 */
package com.spring.eco.global.infra.sns.kakao.model.response;

import com.spring.eco.global.infra.sns.kakao.model.KakaoAccount;

public class KakaoProfileResponse {
    //resultcode
    String resultcode;
    //message
    String message;
    //KakaoAccount
    KakaoAccount profile;

    public String getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns a KakaoAccount, not a Profile. The nested Profile is one level deeper, inside this
     * account.
     */
    public KakaoAccount getProfile() {
        return profile;
    }

    public void setResultcode(final String resultcode) {
        this.resultcode = resultcode;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setProfile(final KakaoAccount profile) {
        this.profile = profile;
    }

}
