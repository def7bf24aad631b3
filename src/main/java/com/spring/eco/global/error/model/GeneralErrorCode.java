/*
 * Error codes that pair a short code with a client-facing message; each constant also builds the
 * message with its code appended in brackets.
 */
package com.spring.eco.global.error.model;

public enum GeneralErrorCode {



    SQL_TIMEOUT("RER001", "잠시 후 다시 시도해 주세요.");

    private final String code;
    private final String clientMessage;
    private final String combinedClientMessage;

    GeneralErrorCode(final String code, final String clientMessage) {
        this.code = code;
        this.clientMessage = clientMessage;
        // Built once per constant: SQL_TIMEOUT yields its client message followed by " [RER001]".
        this.combinedClientMessage = clientMessage + " [" + code + "]";
    }

    public String getCode() {
        return code;
    }

    public String getClientMessage() {
        return clientMessage;
    }

    public String getCombinedClientMessage() {
        return combinedClientMessage;
    }
}
