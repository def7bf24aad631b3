package com.spring.eco.domain.user.model.code;

/**
 * 회원 등급 정보
 */
public enum UserLevel {

    /**
     * 경기도내 도서관 서비스 회원 (수신서비스 이용) {@code isAvailablePostServiceApply == true}
     */
    LEVEL1("LV1", "도서관 택배 서비스 회원", true, true),
    /**
     * 경기도내 만14세 미만 사용자
     */
    LEVEL2("LV2", "구독형 전자책 서비스 회원", false, true),
    /**
     * 경기도외 사용자
     */
    LEVEL3("LV3", "소장형 전자책 서비스 회원", false, false);

    private final String code;
    private final String name;
    /**
     * 도서대출 신청서비스 신청 가능여부
     */
    private final boolean isAvailablePostServiceApply;
    /**
     * 전자책 자동이용 가능여부
     */
    private final boolean isAvailableSubscriptionService;

    UserLevel(String code, String name, boolean isAvailablePostServiceApply, boolean isAvailableSubscriptionService) {
        this.code = code;
        this.name = name;
        this.isAvailablePostServiceApply = isAvailablePostServiceApply;
        this.isAvailableSubscriptionService = isAvailableSubscriptionService;
    }

    /**
     * Exact match on "LV1" to "LV3"; null returns false.
     */
    public static boolean isValidCode(final String userLevelCode) {
        for (UserLevel type : UserLevel.values()) {
            if (type.getCode().equals(userLevelCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null or unknown code.
     */
    public static UserLevel find(String userLevelCode) {
        for (UserLevel userLevel : UserLevel.values()) {
            if (userLevel.getCode().equals(userLevelCode)) {
                return userLevel;
            }
        }
        return null;
    }

    /**
     * 회원 등급조회
     * 
     * @param residence 거주 지역 (경기도만 택배신청 가능)
     *
     * @param agelimit 나이제한 (만14세 미만의 경우 '도서 택배 서비스 회원' 등급 불가능)
     */
    public static UserLevel setDefaultLevel(Residence residence, Agelimit agelimit) {
        // Age is checked before residence. A null agelimit takes the else branch like OVER, and a
        // null residence is treated as outside Gyeonggi, giving LEVEL3.
        if (Agelimit.UNDER == agelimit) { // 만14세 미만의 사용자
            if (Residence.GYEONGGI == residence) {
                return UserLevel.LEVEL2;
            }
            return UserLevel.LEVEL3;
        } else {
            if (Residence.GYEONGGI == residence) {
                return UserLevel.LEVEL1;
            }
            return UserLevel.LEVEL3;
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isAvailablePostServiceApply() {
        return isAvailablePostServiceApply;
    }

    public boolean isAvailableSubscriptionService() {
        return isAvailableSubscriptionService;
    }

    /**
     * Only GYEONGGI is compared anywhere, so any other value counts as outside the province.
     */
    public enum Residence {
        /**
         * 경기도
         */
        GYEONGGI,
        /**
         * 경기도외
         */
        NON_GYEONGGI
    }

    public enum Agelimit {
        /**
         * 만14세 미만
         */
        UNDER,
        /**
         * 만14세 이상
         */
        OVER
    }
}
