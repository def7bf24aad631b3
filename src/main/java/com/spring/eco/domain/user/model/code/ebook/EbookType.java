/*
 * Lists the ebook formats (owned, subscription and audiobook) with the codes "EB", "SUBS" and
 * "AB". find compares codes exactly and returns null for null, unknown or lower-case input.
 */
package com.spring.eco.domain.user.model.code.ebook;

/**
 * 전자책 형식타입
 */
public enum EbookType {

    /**
     * 소장형
     */
    COLLECT("EB", "소장형"),
    /**
     * 구독형
     */
    SUBSCRIBE("SUBS", "구독형"),
    /**
     * 오디오북형
     */
    AUDIO("AB", "오디오북");

    private final String code;
    private final String name;

    EbookType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public static EbookType find(String typeCode) {
        for (EbookType type : EbookType.values()) {
            if (type.getCode().equals(typeCode)) {
                return type;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
