/*
 * Mutable record of a user account: identity, contact, address, consent and verification flags,
 * codes and timestamps, all through Lombok getters and setters with no validation, so any field
 * stays null until set. UserVo extends it and overrides two setters to derive display fields.
 */
package com.spring.eco.domain.user.model.user;

import lombok.Getter;
import lombok.Setter;

import java.util.Date;

@Getter
@Setter
public class UserEntity {

    private Long cbUserKey;

    private String cbUserId;

    private String cbHashPw;

    private String cbUserEmail;

    private String cbPhoneNum;

    private String cbTelNum;

    private String cbUserName;

    private String cbUserBirth;

    private String cbZipcode;

    private String cbUserAddress1;

    private String cbUserAddress2;

    private String cbUserGender;

    /**
     * These flags and the other Yn-suffixed fields are plain Strings, not booleans, and nothing in
     * this class checks their values.
     */
    private String emailAcceptYn;

    private String smsAcceptYn;

    private String talkAcceptYn;

    private Long regionKey;

    private String cbAuthRegionYn;

    private String cbAuthMeYn;

    private String cbAgeLimitYn;

    private String cbParentAuthYn;

    private String cbAuthMeType;

    private Date cbAuthMeDate;

    private String cbAuthCi;

    private String cbAuthDi;

    private String cbPwResetYn;

    private String cbAdminResetYn;

    private Date cmAdminResetDate;

    private String cbLevelCode;

    private String cbAgreeYn;

    private Date cbAgreeDate;

    private String cbEbookUserYn;

    private String cbPostAvailYn;

    private Date cbPwUpdateDate;

    private Date cbUserLastLoginDate;

    private String userStatusCode;

    private Date cbJoinDate;

    private Date cbUpdateDate;

    private String cbAdminYn;
}
