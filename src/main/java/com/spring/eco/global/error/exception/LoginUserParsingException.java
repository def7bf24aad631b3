package com.spring.eco.global.error.exception;

/**
 * The session user could not be turned into a login user.
 */
@SuppressWarnings("serial")
public class LoginUserParsingException extends RuntimeException {
    public LoginUserParsingException(String message) {
        super(message);
    }

    public LoginUserParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
