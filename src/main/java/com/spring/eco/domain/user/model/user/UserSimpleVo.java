/*
 * Reduced user record of key, id and Yn-suffixed flag Strings with Lombok accessors; it does not
 * extend UserEntity, and cbSubscriptionAvailYn has no counterpart there.
 */
package com.spring.eco.domain.user.model.user;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserSimpleVo {

    private Long cbUserKey;

    private String cbUserId;

    private String emailAcceptYn;

    private String smsAcceptYn;

    private String talkAcceptYn;

    private String cbAuthRegionYn;

    private String cbAuthMeYn;

    private String cbAgeLimitYn;

    private String cbParentAuthYn;

    private String cbAgreeYn;

    private String cbPostAvailYn;

    private String cbSubscriptionAvailYn;
}
