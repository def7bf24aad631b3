/*
 * Defines the genders with the single-letter codes "M" and "W" and Korean display names. find
 * matches a code exactly and returns null for null, unknown or lower-case input such as "m".
 */
package com.spring.eco.domain.user.model.code;

public enum UserGender {

    /**
     * 남자
     */
    MAN("M", "남자"),
    /**
     * 여자
     */
    WOMAN("W", "여자");

    private final String code;
    private final String name;

    UserGender(String code, String desc) {
        this.code = code;
        this.name = desc;
    }

    public static UserGender find(String gender) {
        for (UserGender type : UserGender.values()) {
            if (type.getCode().equals(gender)) {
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
