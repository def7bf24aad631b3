package com.spring.eco.global.infra.sms.talk.error;

/**
 * A talk request that cannot become a row of the messaging agent; the message says which part is
 * wrong.
 */
@SuppressWarnings("serial")
public class RequestParsingException extends Exception {

    public RequestParsingException(String message) {
        super(message);
    }
}
