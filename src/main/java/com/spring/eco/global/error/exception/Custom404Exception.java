/*
 * Unchecked exception for a not-found answer with an optional code. The no-argument form uses a
 * generic Korean message, and both shorter constructors leave the code null.
 */
package com.spring.eco.global.error.exception;

/**
 * Answered as 404 with its message.
 */
@SuppressWarnings("serial")
public class Custom404Exception extends RuntimeException {
    private final String code;

    public Custom404Exception() {
        this("요청하신 정보를 찾을 수 없습니다.");
    }

    public Custom404Exception(String message) {
        this(null, message);
    }

    public Custom404Exception(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
