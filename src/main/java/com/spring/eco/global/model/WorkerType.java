package com.spring.eco.global.model;

/**
 * Who did a logged action.
 */
public enum WorkerType {

    /** the user, on their own account */
    ME("ME");

    private final String code;

    WorkerType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
