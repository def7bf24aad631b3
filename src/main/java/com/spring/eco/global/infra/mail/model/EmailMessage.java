package com.spring.eco.global.infra.mail.model;

import java.util.Map;

import lombok.Builder;
import lombok.Getter;

/**
 * One mail to send: the recipient, the subject, the values of the body template and an optional
 * plain-text version of the body.
 */
@Getter
@Builder
public class EmailMessage {
    private final String to;
    private final String subject;
    private final String text;
    private final Map<String, Object> templateData;
}
