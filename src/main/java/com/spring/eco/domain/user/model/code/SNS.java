/*
 * Social login providers, each with a code and a Korean display name. find compares codes exactly
 * and is case-sensitive, so "naver" returns null.
 */
package com.spring.eco.domain.user.model.code;

/**
 * 연동 SNS 종류
 */
public enum SNS {

    APPLE("APPLE", "애플"),
    NAVER("NAVER", "네이버"),
    KAKAO("KAKAO", "카카오"),
    FACEBOOK("FACEBOOK", "페이스북");

    private final String code;
    private final String name;

    SNS(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns null for a null or unknown code.
     */
    public static SNS find(String code) {
        for (SNS sns : values()) {
            // Calling equals on the constant's code keeps a null argument from throwing.
            if (sns.code.equals(code)) {
                return sns;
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
