package com.spring.eco.global.infra.restapi.exception;

/**
 * The outside server failed or did not answer in time.
 */
@SuppressWarnings("serial")
public class ExtServerIntervalException extends RuntimeException {
    public ExtServerIntervalException(String message) {
        super(message);
    }
}
