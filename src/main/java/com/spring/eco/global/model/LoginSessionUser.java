/*
 * Holds a snapshot of a logged-in user for the session, built once and then read through getters
 * only. of() takes a UserVo and formats its two Date values as strings in the pattern "yyyyMMdd
 * HHmmss". getBuilder then passes fourteen required values to the Builder constructor and sets the
 * library and region keys only when they are present. build() hands the builder to the
 * constructor, which copies every field. The two date getters parse the stored strings back into
 * LocalDateTime with the per-instance pattern fields, so those patterns must stay equal to the
 * literal that of() uses.
 */
package com.spring.eco.global.model;

import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.global.utils.object.EcoDateUtil;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Session 로그인회원 객체
 */
public class LoginSessionUser implements Serializable {

    /**
     * Static, so it is not part of the serialized session state.
     */
    private static final Logger log = LoggerFactory.getLogger(LoginSessionUser.class);

    /**
     * Declared explicitly so the serialized form's identity does not depend on the
     * compiler-computed default.
     */
    private static final long serialVersionUID = 1L;


    // 유저고유 인덱스
    private final long uuid;

    // 회원 형태 코드
    private final String levelCode;

    // 아이디
    private final String userId;

    // 외부용 회원명
    private final String userName;

    /**
     * Copied from getCbAuthMeYn() by getBuilder.
     */
    private final String isSelfVerified;

    /**
     * Copied from getCbParentAuthYn() by getBuilder.
     */
    private final String isParentVerified;

    // 연령제한 여부 (Y/N)
    private final String isAgeLimit;

    // 비밀번호 재설정여부 (Y/N)
    private final String isPasswordReset;

    //관리자가 비밀번호 재설정 하였는지 여부 (Y/N)
    private final String isManagerPasswordReset;

    //비밀번호 재설정 날짜 ( 'yyyyMMdd HHmmss' )
    private final String passwordChangeDate;

    //약관 동의 유무
    private final String isAgreeTerms;

    //약관 동의 날짜 ( 'yyyyMMdd HHmmss' )
    private final String agreeTermsDate;

    // 회원상태
    private final String userStatusCode;

    //회원 담당도서관 코드
    private final Long libraryKey;

    //회원 담당도서관 광역시코드
    private final Long regionKey;

    //우편물 타입 (개인/단체/기타)
    private final String postTypeCode;

    //우편물 타입 (신청/도착/미신청)
    private final String postServiceStatusCode;

    //관리자 회원 여부
    private final String cbAdminYn;



    /**
     * 날짜 Format
     */
    private final String PASSWORD_RESET_DATE_FORMAT = "yyyyMMdd HHmmss";

    /**
     * 날짜 Format
     */
    private final String AGREE_TERMS_DATE_FORMAT = "yyyyMMdd HHmmss";


    /**
     * 비밀번호 리셋날짜 객체로 형변환
     * @return 비밀번호 리셋날짜 ( 없으면 null )
     */
    public LocalDateTime getPassWordChangeDate(){
        // A null string passes through as null. Otherwise it is parsed with
        // PASSWORD_RESET_DATE_FORMAT, which must match the pattern of() formatted it with for the
        // round trip to reproduce the same time.
        return this.passwordChangeDate == null ? null : EcoDateUtil.getDateTimeFromString(this.passwordChangeDate, PASSWORD_RESET_DATE_FORMAT);
    }

    /**
     * 약관동의 날짜 객체로 형변환
     * @return 약관동의 날짜 ( 없으면 null )
     */
    public LocalDateTime getAgreeTermsDate() {
        // Same round trip as the password date, using AGREE_TERMS_DATE_FORMAT against the pattern
        // of() used.
        return this.agreeTermsDate == null ? null : EcoDateUtil.getDateTimeFromString(this.agreeTermsDate, AGREE_TERMS_DATE_FORMAT);
    }


    /**
     * 생성자
     * @param builder 빌더
     */
    public LoginSessionUser(Builder builder){
        // Copies every builder field, including the optional keys and post codes; with all fields
        // final and no setters, the values are fixed from here on.
        this.uuid = builder.uuid;
        this.levelCode = builder.levelCode;
        this.userId = builder.userId;
        this.userName = builder.userName;
        this.isAgeLimit = builder.isAgeLimit;
        this.isSelfVerified = builder.isSelfVerified;
        this.isParentVerified = builder.isParentVerified;
        this.isPasswordReset = builder.isPasswordReset;
        this.isManagerPasswordReset = builder.isManagerPasswordReset;
        this.passwordChangeDate = builder.passwordChangeDate;
        this.isAgreeTerms = builder.isAgreeTerms;
        this.agreeTermsDate = builder.agreeTermsDate;
        this.userStatusCode = builder.userStatusCode;
        this.libraryKey = builder.libraryKey;
        this.regionKey = builder.regionKey;
        this.postTypeCode = builder.postTypeCode;
        this.postServiceStatusCode = builder.postServiceStatusCode;
        this.cbAdminYn = builder.cbAdminYn;
    }

    /**
     * UserVo 객체에서 SessionUser 객체로 전환
     * @param user 회원 정보
     * @return Session 로그인회원 객체
     */
    public static LoginSessionUser of(UserVo user){

        // Both dates arrive as java.util.Date and are stored as strings in the same pattern the
        // date getters parse.
        Date passChangeDate = user.getCbPwUpdateDate();
        Date agreeDate = user.getCbAgreeDate();

        // A missing date maps to null instead of being formatted, and getPassWordChangeDate then
        // returns null as well; the same holds for the agreement date on the next line.
        String passWordChangeDate = Optional.ofNullable(passChangeDate).map(date -> EcoDateUtil.dateToString(date, "yyyyMMdd HHmmss")).orElse(null);
        String agreeTermsDate = Optional.ofNullable(agreeDate).map(date -> EcoDateUtil.dateToString(date, "yyyyMMdd HHmmss")).orElse(null);

        // postTypeCode and postServiceStatusCode are never set on this path, so objects made by
        // of() hold null for both.
        Builder sessionUserBuilder = getBuilder(user, passWordChangeDate, agreeTermsDate);

        return sessionUserBuilder.build();
    }

    /**
     * 빌더에 값을 만들어주는 함수
     * @param user 회원 정보
     * @param passWordChangeDate 비밀번호 재설정 날짜 문자열
     * @param agreeTermsDate 약관 동의 날짜 문자열
     * @return 빌더
     */
    private static Builder getBuilder(UserVo user, String passWordChangeDate, String agreeTermsDate) {
        // Arguments are positional and the constructor takes userName before userId. Most
        // neighbouring parameters are Strings, so a reordered call still compiles but silently
        // swaps values.
        Builder sessionUserBuilder = new Builder(
                user.getCbUserKey(),
                user.getCbUserName(),
                user.getCbUserId(),
                user.getCbLevelCode(),
                user.getCbAgeLimitYn(),
                user.getCbAuthMeYn(),
                user.getCbParentAuthYn(),
                user.getCbPwResetYn(),
                user.getCbAdminResetYn(),
                passWordChangeDate,
                user.getCbAgreeYn(),
                agreeTermsDate,
                user.getUserStatusCode(),
                user.getCbAdminYn()
        );

        // Optional keys are set only when present; otherwise the builder fields stay at their
        // default null, so getLibraryKey and getRegionKey may return null.
        if (user.getLibraryKey() != null)
            sessionUserBuilder.libraryKey(user.getLibraryKey());
        if (user.getRegionKey() != null)
            sessionUserBuilder.regionKey(user.getRegionKey());

        return sessionUserBuilder;
    }


    // Getter


    public long getUuid() {
        // Primitive long, so it is never null on a built object.
        return uuid;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIsSelfVerified() {
        return isSelfVerified;
    }

    public String getIsParentVerified() {
        return isParentVerified;
    }

    public String getIsAgeLimit() {
        return isAgeLimit;
    }

    public String getIsPasswordReset() {
        return isPasswordReset;
    }

    public String getIsManagerPasswordReset() {
        return isManagerPasswordReset;
    }

    public String getIsAgreeTerms() {
        return isAgreeTerms;
    }

    public String getUserStatusCode() {
        return userStatusCode;
    }

    public Long getLibraryKey() {
        return libraryKey;
    }

    public Long getRegionKey() {
        return regionKey;
    }

    public String getPostTypeCode() {
        return postTypeCode;
    }

    public String getPostServiceStatusCode() {
        return postServiceStatusCode;
    }

    public String getCbAdminYn() {
        return cbAdminYn;
    }

    /**
     * Exposes the per-instance parsing pattern. Being a non-static final field, it is stored with
     * each serialized session.
     */
    public String getPASSWORD_RESET_DATE_FORMAT() {
        return PASSWORD_RESET_DATE_FORMAT;
    }

    public String getAGREE_TERMS_DATE_FORMAT() {
        return AGREE_TERMS_DATE_FORMAT;
    }

    // 빌더

    public static class Builder{

        /**
         * Values set by the constructor are final; only the optional fields and agreeTermsDate can
         * be changed through setter methods before build().
         */
        private final long uuid;
        private final String userId;
        private final String levelCode;
        private final String userName;
        private final String isAgeLimit;
        private final String isSelfVerified;
        private final String isParentVerified;
        private final String isPasswordReset;
        private final String isManagerPasswordReset;
        private final String passwordChangeDate;
        private final String isAgreeTerms;
        /**
         * Not final because agreeTermsDate(...) may replace the value given to the constructor;
         * the last call before build() wins.
         */
        private String agreeTermsDate;
        private final String userStatusCode;
        private Long libraryKey;
        private Long regionKey;
        private String postTypeCode;
        private String postServiceStatusCode;
        private final String cbAdminYn;


        /**
         * 빌더를 위한 생성자
         */
        public Builder(
                long uuid,
                String userName,
                String userId,
                String levelCode,
                String isAgeLimit,
                String isSelfVerified,
                String isParentVerified,
                String isPasswordReset,
                String isManagerPasswordReset,
                String passwordChangeDate,
                String isAgreeTerms,
                String agreeTermsDate,
                String userStatusCode,
                String cbAdminYn
        ) {
            // Assigned by name, so the unusual parameter order (userName before userId) does not
            // change which field receives which value.
            this.uuid = uuid;
            this.userId = userId;
            this.userName = userName;
            this.levelCode = levelCode;
            this.isAgeLimit = isAgeLimit;
            this.isSelfVerified = isSelfVerified;
            this.isParentVerified = isParentVerified;
            this.isPasswordReset = isPasswordReset;
            this.isManagerPasswordReset = isManagerPasswordReset;
            this.passwordChangeDate = passwordChangeDate;
            this.isAgreeTerms = isAgreeTerms;
            this.agreeTermsDate = agreeTermsDate;
            this.userStatusCode = userStatusCode;
            this.cbAdminYn = cbAdminYn;
        }

        /**
         * Each setter returns this for chaining and may be called more than once; a null argument
         * is stored as null.
         */
        public Builder libraryKey(Long libraryKey){
            this.libraryKey = libraryKey;
            return this;
        }
        public Builder regionKey(Long regionKey){
            this.regionKey = regionKey;
            return this;
        }
        public Builder postTypeCode(String postTypeCode){
            this.postTypeCode = postTypeCode;
            return this;
        }
        public Builder postServiceStatusCode(String postServiceStatusCode){
            this.postServiceStatusCode = postServiceStatusCode;
            return this;
        }
        public Builder agreeTermsDate(String agreeTermsDate){
            this.agreeTermsDate = agreeTermsDate;
            return this;
        }

        /**
         * 로그인 Session용 유저 객체 생성
         * @return Session 로그인회원 객체
         */
        public LoginSessionUser build(){
            // Each call makes a new LoginSessionUser from the builder's current values. The
            // builder stays reusable, and later setter calls do not affect objects already built.
            return new LoginSessionUser(this);
        }

    }
}
