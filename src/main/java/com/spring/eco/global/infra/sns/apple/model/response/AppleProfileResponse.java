package com.spring.eco.global.infra.sns.apple.model.response;

import com.spring.eco.global.infra.sns.apple.model.AppleProfile;

/**
 * Answer of the token call that carries the id_token, with the result code and message the login
 * callback checks. Bound from JSON through the snake_case accessors of AppleProfile.
 */
public class AppleProfileResponse extends AppleProfile {
    //결과 코드
    String resultcode;
    //결과 메시지
    String message;

    public String getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public void setResultcode(final String resultcode) {
        this.resultcode = resultcode;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
