package com.spring.eco.global.error.exception;

import java.util.Map;

/**
 * Answered as 400 with its message and, where given, a map of what was wrong.
 */
@SuppressWarnings("serial")
public class CustomIllegalArgumentException extends RuntimeException {
    private final Map<String, String> errorMap;

    public CustomIllegalArgumentException(String message) {
        this(message, null);
    }

    public CustomIllegalArgumentException(String message, Map<String, String> errorMap) {
        super(message);
        this.errorMap = errorMap;
    }

    public Map<String, String> getErrorMap() {
        return errorMap;
    }
}
