package com.spring.eco.global.infra.sms.talk.model;

/**
 * The kind of message handed to the messaging agent; the code is stored in the agent table.
 */
public enum TalkType {

    TALK("AT");     // 알림톡

    private final String code;

    TalkType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
