/*
 * Two codes differ from their constant names: DELETED is "DEL" and ACCESS_DENIED is "DENY". So
 * find("DELETED") returns null, and a lookup must use the stored code text.
 */
package com.spring.eco.domain.user.model.code;

/**
 * 회원 상태 (user_status_code)
 */
public enum UserStatus {

    OK("OK", "정상"),
    DELETED("DEL", "탈퇴"),
    ACCESS_DENIED("DENY", "이용 제한");

    private final String code;
    private final String name;

    UserStatus(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns null for a null or unknown code.
     */
    public static UserStatus find(String code) {
        for (UserStatus userStatus : values()) {
            // The match is case-sensitive, so "ok" matches nothing.
            if (userStatus.code.equals(code)) {
                return userStatus;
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
