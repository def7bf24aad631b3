package com.spring.eco.global.model;

/**
 * A Y/N flag.
 */
public enum YesOrNo {

    YES("Y"),
    NO("N");

    private final String value;

    YesOrNo(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * The flag for "Y" or "N" (any case); null for anything else.
     */
    public static YesOrNo find(String value) {
        for (YesOrNo yesOrNo : values()) {
            if (yesOrNo.value.equalsIgnoreCase(value)) {
                return yesOrNo;
            }
        }
        return null;
    }
}
