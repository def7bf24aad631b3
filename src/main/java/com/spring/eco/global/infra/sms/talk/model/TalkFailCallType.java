package com.spring.eco.global.infra.sms.talk.model;

/**
 * What the messaging agent sends instead when the talk cannot be delivered; the code is stored in
 * the agent table.
 */
public enum TalkFailCallType {

    LONG_SMS("LMS");    // 장문 문자로 대체 발송

    private final String code;

    TalkFailCallType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
