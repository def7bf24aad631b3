package com.spring.eco.global.infra.restapi.exception;

/**
 * The outside server refused the request as bad.
 */
@SuppressWarnings("serial")
public class BadWebClientRequestException extends RuntimeException {
    public BadWebClientRequestException(String message) {
        super(message);
    }
}
