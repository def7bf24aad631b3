/*
 * Unchecked exception carrying only its message, with no extra fields.
 */
package com.spring.eco.global.error.exception;

@SuppressWarnings("serial")
public class ImageNotFound extends RuntimeException {
    public ImageNotFound(String message) {
        super(message);
    }
}
