/*
 * Fixed set of agencies a user can be sent to directly, each with a code and a display name; find
 * maps a code back to its constant.
 */
package com.spring.eco.global.infra.authme.inicis.model;

public enum DirectAgency {

    PAYCO("PAYCO", "페이코"),
    PASS("PASS", "패스(통신사)"),
    TOSS("TOSS", "토스"),
    KFTC("KFTC", "금융결제원"),
    NAVER("NAVER", "네이버"),
    KAKAO("KAKAO", "카카오"),
    SAMSUNG("SAMSUNG", "삼성패스"),
    SHINHAN("SHINHAN", "신한은행"),
    KB("KB", "KB국민은행"),;

    private final String code;
    private final String name;

    DirectAgency (String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans in declaration order and returns null when no code matches, including for null input.
     */
    public static DirectAgency find(String code) {
        DirectAgency result = null;
        for (DirectAgency em : DirectAgency.values()) {
            if (em.getCode().equals(code)) {
                result = em;
                break;
            }
        }
        return result;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
