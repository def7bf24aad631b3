package com.spring.eco.domain.user.model.code;

import com.spring.eco.global.model.YesOrNo;

import java.util.List;

public enum EbookReadAuthority {
    /**
     * 자동이용
     */
    SUBSCRIPTION("subs"),
    /**
     * 소장판
     */
    OWNERSHIP("owner");

    private final String keyName;

    EbookReadAuthority(String keyName) {
        this.keyName = keyName;
    }

    /**
     * 본인인증 여부 값을 바탕으로 전자책 읽기 권한을 반환한다.
     *
     * @param regionKey      전자도서관 key
     * @param cbAuthMeYn     본인인증 여부
     * @param cbParentAuthYn 보호자 인증 여부
     * @return 전자책 읽기권한 값. (regionKey 가 null 일 경우 null 을 반환)
     */
    public static List<EbookReadAuthority> getEbookReadAuthority(Long regionKey, String cbAuthMeYn, String cbParentAuthYn) {

        // A null regionKey gives null, not an empty list, so callers can tell it apart from "no
        // authority".
        if (regionKey == null) {
            return null;
        }
        // Either the member's own check or the guardian's check grants both authorities. The lists
        // are immutable.
        if (YesOrNo.YES.value().equals(cbAuthMeYn) || YesOrNo.YES.value().equals(cbParentAuthYn)) {
            return List.of(SUBSCRIPTION, OWNERSHIP);
        } else {
            return List.of(OWNERSHIP);
        }
    }

    public String getKeyName() {
        return keyName;
    }
}
