/*
 * Unchecked exception carrying only its message, with no extra fields.
 */
package com.spring.eco.global.error.exception;

@SuppressWarnings("serial")
public class SqlCRUDException extends RuntimeException {
    public SqlCRUDException(String message) {
        super(message);
    }
}
