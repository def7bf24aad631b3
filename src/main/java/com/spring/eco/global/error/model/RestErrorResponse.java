package com.spring.eco.global.error.model;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Error answer of the REST API, with the status of its body.
 */
public class RestErrorResponse extends ResponseEntity<HttpErrorResponse> {

    public RestErrorResponse(HttpErrorResponse errorResponse) {
        super(errorResponse, errorResponse.getHttpStatus());
    }

    public RestErrorResponse(HttpStatus status) {
        this(HttpErrorResponse.builder().httpStatus(status).message(status.getReasonPhrase()).build());
    }
}
