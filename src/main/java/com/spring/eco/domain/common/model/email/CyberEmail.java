/*
 * Builds an outgoing mail as a mail type paired with a message. The nested builder takes the type
 * and recipient up front, then optional template data and text, and build() assembles the message,
 * taking its subject from the type.
 */
package com.spring.eco.domain.common.model.email;

import com.spring.eco.global.infra.mail.model.EmailMessage;
import com.spring.eco.global.infra.mail.model.MailType;

import java.util.Map;

import lombok.NonNull;

public class CyberEmail {
    MailType type;
    EmailMessage emailMessage;

    private CyberEmail(@NonNull MailType type, @NonNull EmailMessage emailMessage) {
        this.type = type;
        this.emailMessage = emailMessage;
    }

    public MailType getType() {
        return type;
    }

    public EmailMessage getEmailMessage() {
        return emailMessage;
    }

    public static class Builder {

        private final MailType type;
        private final String to;

        private Map<String, Object> templateData;
        private String text;

        public Builder(@NonNull MailType type, @NonNull String to) {
            this.type = type;
            this.to = to;
        }

        public Builder templateData(Map<String, Object> templateData) {
            this.templateData = templateData;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /**
         * Template data and text are not checked, so either passes through as null if it was never
         * set.
         */
        public CyberEmail build() {
            EmailMessage emailMessage = EmailMessage.builder()
                    .to(to)
                    .templateData(templateData)
                    .subject(type.getSubject())
                    .text(text)
                    .build();
            return new CyberEmail(type, emailMessage);
        }
    }
}
