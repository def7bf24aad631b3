/*
 * Generic Korean error messages for invalid input and for an internal server error.
 */
package com.spring.eco.global.error.model;

public enum ErrorMessage {

    INVALID_INPUT_VALUE("입력값이 올바르지 않습니다."),
    INTERNAL_SERVER_ERROR("요청 처리 중 오류가 발생했습니다.");

    private final String message;

    ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
