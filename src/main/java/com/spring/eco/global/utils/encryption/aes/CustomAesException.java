/*
 * An unchecked wrapper for the JCE failures of an AES call. ExceptionType records which kind of
 * failure it was, and the cause keeps the original exception.
 */
package com.spring.eco.global.utils.encryption.aes;

/**
 * An AES step failed; the type says which JCE failure it was.
 */
@SuppressWarnings("serial")
public class CustomAesException extends RuntimeException {

    public enum ExceptionType {
        InvalidAlgorithmParameterException,
        NoSuchPaddingException,
        IllegalBlockSizeException,
        NoSuchAlgorithmException,
        BadPaddingException,
        InvalidKeyException,
        /**
         * Covers text that is not Base64 or too short, as AesEncryptUtil.decrypt throws.
         */
        IllegalArgumentException
    }

    private final ExceptionType exceptionType;

    public CustomAesException(ExceptionType exceptionType, String message, Throwable cause) {
        super(message, cause);
        this.exceptionType = exceptionType;
    }

    public ExceptionType getExceptionType() {
        return exceptionType;
    }
}
