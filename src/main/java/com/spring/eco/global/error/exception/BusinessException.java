/*
 * Runtime exception for business-rule failures, carrying an optional error code and a returnPage
 * flag; GeneralExceptionHandler turns it into a 409 response with its message and code.
 */
package com.spring.eco.global.error.exception;

import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.error.model.HttpErrorResponse;

import org.springframework.http.HttpStatus;

@SuppressWarnings("serial")
public class BusinessException extends RuntimeException {
	/**
	 * Set only by the code-taking constructors: null becomes "UNKNOWN" and other codes are
	 * trimmed, so " E01 " becomes "E01"; the other constructors leave it null.
	 */
	private String errorCode;
    boolean returnPage = false;
    public BusinessException(String message) {
        super(message);
    }
    public BusinessException(String message, boolean returnPage) {
        super(message);
        this.returnPage = returnPage;
    }
    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }
    public BusinessException(String code, String message) {
        super(message);
        this.errorCode = (code==null) ? "UNKNOWN" : code.trim();
    }

    public BusinessException(String code, String message, boolean returnPage) {
        super(message);
        this.errorCode = (code==null) ? "UNKNOWN" : code.trim();
        this.returnPage = returnPage;
    }
    /**
     * Builds a 409 body straight from a login status, without an exception instance; a null status
     * throws NullPointerException.
     */
    public static HttpErrorResponse getErrorResponse(LoginAuthorizeStatus loginAuthorizeStatus) {
        return HttpErrorResponse.builder()
            .httpStatus(HttpStatus.CONFLICT)
            .message(loginAuthorizeStatus.getMessage())
            .errorCode(loginAuthorizeStatus.getCode())
            .build();
    }
    public String getErrorCode() {
        return errorCode;
    }
    public boolean isReturnPage() {
        return returnPage;
    }
}
