/*
 * Holds one talk request in final fields copied from its Builder. The Builder needs only the talk
 * type and the phone up front and leaves the rest at null or false. Nothing is checked while
 * building, so a request may be incomplete; TalkAgentMsgBuilder decides whether it can be sent and
 * maps it to the agent row.
 */
package com.spring.eco.global.infra.sms.talk.model;

import java.util.ArrayList;

/**
 * A request to send a notice talk to one phone, falling back to a text message. Built only through
 * Builder; TalkAgentMsgBuilder checks it and turns it into the agent's row.
 */
public class TalkRequest {

    private final TalkType talkType;
    private final String phone;
    private final TalkTemplate template;
    /**
     * The caller's list reference is stored as given, so later changes to that list show here. It
     * must hold one non-empty value per template placeholder, in order.
     */
    private final ArrayList<String> templateData;
    /**
     * Stays false unless set; it becomes requireFastYn Y or N in the agent row.
     */
    private final boolean isRequireFast;
    /**
     * Null means no fallback. When it is set, smsMessage must be non-empty or validation refuses
     * the request.
     */
    private final TalkFailCallType failCallType;
    /**
     * An empty link is turned into null when the agent row is built.
     */
    private final String link;
    private final String smsMessage;

    /**
     * The constructor is private, so Builder.build() is the only way to create a request.
     */
    private TalkRequest(Builder builder) {
        this.talkType = builder.talkType;
        this.phone = builder.phone;
        this.template = builder.template;
        this.templateData = builder.templateData;
        this.isRequireFast = builder.isRequireFast;
        this.failCallType = builder.failCallType;
        this.link = builder.link;
        this.smsMessage = builder.smsMessage;
    }

    public TalkType getTalkType() {
        return talkType;
    }

    public String getPhone() {
        return phone;
    }

    public TalkTemplate getTemplate() {
        return template;
    }

    public ArrayList<String> getTemplateData() {
        return templateData;
    }

    public boolean isRequireFast() {
        return isRequireFast;
    }

    public TalkFailCallType getFailCallType() {
        return failCallType;
    }

    public String getLink() {
        return link;
    }

    public String getSmsMessage() {
        return smsMessage;
    }

    /**
     * Written to the error log when a request is refused, so the template values and the SMS text
     * (which may hold a temporary password) appear only as counts and lengths.
     */
    @Override
    public String toString() {
        // A null list prints templateDataSize=null rather than 0, so a missing list can be told
        // apart from an empty one. Phone and link are printed in full.
        return "TalkRequest{"
                + "talkType=" + talkType
                + ", phone='" + phone + '\''
                + ", template=" + template
                + ", templateDataSize=" + (templateData == null ? "null" : String.valueOf(templateData.size()))
                + ", isRequireFast=" + isRequireFast
                + ", failCallType=" + failCallType
                + ", link='" + link + '\''
                + ", smsMessageLength=" + (smsMessage == null ? "null" : String.valueOf(smsMessage.length()))
                + '}';
    }

    public static class Builder {

        private final TalkType talkType;
        private final String phone;

        private TalkTemplate template;
        private ArrayList<String> templateData;
        private boolean isRequireFast;
        private TalkFailCallType failCallType;
        private String link;
        private String smsMessage;

        /**
         * Neither argument is null-checked here; a null type or an empty or malformed phone is
         * reported later by validation.
         */
        public Builder(TalkType talkType, String phone) {
            this.talkType = talkType;
            this.phone = phone;
        }

        public Builder template(TalkTemplate template) {
            this.template = template;
            return this;
        }

        /**
         * The size must equal the template's placeholder count. For example, USER_FIND_PASS needs
         * exactly three values.
         */
        public Builder templateData(ArrayList<String> templateData) {
            this.templateData = templateData;
            return this;
        }

        public Builder isRequireFast(boolean isRequireFast) {
            this.isRequireFast = isRequireFast;
            return this;
        }

        public Builder failCallType(TalkFailCallType failCallType) {
            this.failCallType = failCallType;
            return this;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        public Builder smsMessage(String smsMessage) {
            this.smsMessage = smsMessage;
            return this;
        }

        /**
         * Each call makes a new request, but all of them share the same templateData list.
         */
        public TalkRequest build() {
            return new TalkRequest(this);
        }
    }
}
