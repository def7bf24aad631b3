/*
 * Defines the identity verification methods, each with a stored code and a display name, and
 * converts other forms into them: stored codes, the single-letter codes "M", "P" and "C", and
 * Inicis DirectAgency values. The first two characters of a code pick the provider: "SM" codes
 * belong to KMC and "KG" codes belong to Inicis. The nested AuthCorpType reads that prefix, so the
 * code given to any new constant decides which provider it maps to. Every lookup returns null for
 * null or unmatched input instead of throwing.
 */
package com.spring.eco.domain.user.model.code;

import com.spring.eco.global.infra.authme.inicis.model.DirectAgency;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * 본인인증 수단
 * SM은 KMC, KG는 INICIS 로 연계
 */
public enum AuthMeType {
    /**
     * 휴대폰 조회 입력방식
     */
    PASS_KMC("SM01", "PASS"),
    /**
     * SMS 입력방식
     */
    SMS("SM02", "SMS"),
    /**
     * 공동인증서
     */
    CERTIFICATE("SM03", "공동인증서"),
    /**
     * 페이코
     */
    PAYCO("KG01", "페이코"),
    /**
     * PASS
     */
    PASS_INISYS("KG02", "PASS"),
    /**
     * 토스
     */
    TOS("KG03", "토스"),
    /**
     * 네이버
     */
    NAVER("KG04", "네이버"),
    /**
     * 카카오
     */
    KAKAO("KG05", "카카오"),
    /**
     * 신한인증서
     */
    SHINHAN("KG06", "신한"),
    /**
     * 금융인증서
     */
    FINANCE("KG07", "금융"),
    /**
     * KB국민인증서
     */
    KB("KG08", "KB 국민"),
    /**
     * 삼성패스
     */
    SAMSUNG("KG09", "삼성패스"),
    /**
     * 관리자 자체
     */
    ADMIN("AD00", "통합관리자 자체 인증");

    /**
     * This is the value that isValidCode, find and AuthCorpType.find(AuthMeType) compare against,
     * so every code must be unique and its two-letter prefix must follow the provider scheme.
     */
    private final String code;
    private final String name;

    AuthMeType(String code, String korean) {
        this.code = code;
        name = korean;
    }

    /**
     * Because the comparison is made on the constant's code, a null argument yields false rather
     * than an exception.
     */
    public static boolean isValidCode(final String authMeCiDiCode) {
        for (AuthMeType type : AuthMeType.values()) {
            if (type.getCode().equals(authMeCiDiCode)) {
                return true;
            }
        }
        return false;
    }

    public static AuthMeType find(String authMeTypeCode) {
        for (AuthMeType type : AuthMeType.values()) {
            if (type.getCode().equals(authMeTypeCode)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 요청한 본인인증 수단이 카카오인지 여부 반환
     */
    public boolean isNotCiDiPlatform(AuthMeType authMethodType) {
        // Only the argument is checked, never the receiver: SMS.isNotCiDiPlatform(KAKAO) is true,
        // and KAKAO.isNotCiDiPlatform(NAVER) is false.
        if (AuthMeType.KAKAO == authMethodType) {
            return true;
        }
        return false;
    }

    /**
     * SMS, 공동인증서, PASS
     * 입력된 코드가 유효하지 않을경우 null
     */
    public static AuthMeType of(String cbAuthMeCode) {
        // The literal comes first in each equals, so null input reaches the final null return.
        // Example: "P" gives CERTIFICATE, and lower-case "p" gives null.
        if ("M".equals(cbAuthMeCode)) {
            return SMS;
        } else if ("P".equals(cbAuthMeCode)) {
            return CERTIFICATE;
        } else if ("C".equals(cbAuthMeCode)) {
            return PASS_KMC;
        }
        return null;
    }

    /**
     * 이니시스 본인인증 수단에 해당하는 인증수단 반환
     */
    public static AuthMeType of(DirectAgency da) {
        // This guard is required because a switch on a null enum throws NullPointerException.
        if (da == null) {
            return null;
        }
        // The DirectAgency names do not all match these constants (TOSS gives TOS, KFTC gives
        // FINANCE), and any agency without a case falls to default and yields null.
        switch (da) {
            case PAYCO:
                return PAYCO;
            case PASS:
                return PASS_INISYS;
            case TOSS:
                return TOS;
            case NAVER:
                return NAVER;
            case KAKAO:
                return KAKAO;
            case SHINHAN:
                return SHINHAN;
            case KFTC:
                return FINANCE;
            case KB:
                return KB;
            case SAMSUNG:
                return SAMSUNG;
            default:
                return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Getter
    @RequiredArgsConstructor
    public enum AuthCorpType {

        INICIS("I"), KMC("K");
        private final String code;

        public static AuthCorpType find(String code) {
            for (AuthCorpType type : values()) {
                if (type.getCode().equals(code)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * 본인인증 수단으로 업체코드 식별자 반환
         */
        public static AuthCorpType find(AuthMeType authMeType) {
            if (authMeType == null) {
                return null;
            }
            // substring(0, 2) of "SM02" is "SM", so PASS_KMC ("SM01") gives KMC and TOS ("KG03")
            // matches the "KG" branch and gives INICIS. ADMIN ("AD00") matches neither branch and
            // yields null.
            if (authMeType.getCode().startsWith(AuthMeType.SMS.getCode().substring(0, 2))) {
                return AuthCorpType.KMC;
            } else if (authMeType.getCode().startsWith(AuthMeType.PAYCO.getCode().substring(0, 2))) {
                return AuthCorpType.INICIS;
            }
            return null;
        }
    }
}
