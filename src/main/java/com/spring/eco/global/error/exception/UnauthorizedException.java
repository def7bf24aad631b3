/*
 * Runtime exception for authentication failures that may carry a LoginAuthorizeStatus; the handler
 * sends 401 with the status's message and code when one is present, and the static helpers build
 * the same kind of 401 body without throwing.
 */
package com.spring.eco.global.error.exception;

import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.error.model.HttpErrorResponse;

import org.springframework.http.HttpStatus;

public class UnauthorizedException  extends RuntimeException  {
	private static final long serialVersionUID = 5036704295075016707L;
	/**
	 * Null after the no-argument constructor; the other constructors store the given status as is.
	 */
	private LoginAuthorizeStatus tokenAuthorizeStatus;

	public UnauthorizedException() { super("UnauthorizedException"); }
	
    public UnauthorizedException(LoginAuthorizeStatus tokenAuthorizeStatus, String message, Throwable cause) {
        super(message, cause);
        this.tokenAuthorizeStatus = tokenAuthorizeStatus;
    }

    public UnauthorizedException(LoginAuthorizeStatus tokenAuthorizeStatus, String message) {
        super(message);
        this.tokenAuthorizeStatus = tokenAuthorizeStatus;
    }

    public UnauthorizedException(LoginAuthorizeStatus tokenAuthorizeStatus) {
        super("UnauthorizedException");
        this.tokenAuthorizeStatus = tokenAuthorizeStatus;
    }
    
    /**
     * The code always comes from the status but the message is the caller's; the one-argument
     * overload below passes the status's own message. A null status throws NullPointerException.
     */
    public static HttpErrorResponse getRestErrorResponse(LoginAuthorizeStatus tokenAuthorizeStatus, String message) {
        return HttpErrorResponse.builder()
                .httpStatus(HttpStatus.UNAUTHORIZED)
        		.message(message)
                .errorCode(tokenAuthorizeStatus.getCode())
                .build();
    }

    public static HttpErrorResponse getRestErrorResponse(LoginAuthorizeStatus tokenAuthorizeStatus) {
    	return getRestErrorResponse(tokenAuthorizeStatus, tokenAuthorizeStatus.getMessage());
    }
    
    public LoginAuthorizeStatus getTokenAuthorizeStatus() { return tokenAuthorizeStatus; }
}
