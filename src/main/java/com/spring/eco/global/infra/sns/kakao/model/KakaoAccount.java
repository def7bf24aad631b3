/*
 * A mutable bean for a Kakao user's account data: id, flat profile fields, birth year, mobile
 * number and a nested Profile object. Every field is a String except profile, and each one has a
 * plain getter and setter. Nothing links the flat fields to the nested Profile.
 */
package com.spring.eco.global.infra.sns.kakao.model;

import com.spring.eco.global.infra.sns.kakao.model.response.Profile;

public class KakaoAccount {
    //공통
    String id;

    //프로필 정보
    String nickName; //닉네임
    String name;        //이름
    String email;       //이메일
    String gender;      //성별
    String age_range;   //나이
    /**
     * Birthday and birth year are stored in separate fields and can be filled on their own.
     */
    String birthday;    //생일
    String profile_image; //프로필 이미지

    //출생년도 정보
    String birthyear;   //출생년도

    //전화번호 정보
    String mobile;      //전화번호

    //프로필 JSON
    Profile profile;

    /**
     * The fields are package-private and stay null until a setter is called. Getters return them
     * as stored, with no defaults.
     */
    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    /**
     * The snake_case field names, such as age_range and profile_image, carry over into the
     * accessor names.
     */
    public String getAge_range() {
        return age_range;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getBirthyear() {
        return birthyear;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * This nested object is set apart from nickName and profile_image. Setting one does not change
     * the other.
     */
    public Profile getProfile() {
        return profile;
    }

    /**
     * Setters only overwrite the field. Nothing checks the format, so null or empty values are
     * stored as given.
     */
    public void setId(final String id) {
        this.id = id;
    }

    public void setNickName(final String nickName) {
        this.nickName = nickName;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setAge_range(final String age_range) {
        this.age_range = age_range;
    }

    public void setBirthday(final String birthday) {
        this.birthday = birthday;
    }

    public void setProfile_image(final String profile_image) {
        this.profile_image = profile_image;
    }

    public void setBirthyear(final String birthyear) {
        this.birthyear = birthyear;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public void setProfile(final Profile profile) {
        this.profile = profile;
    }
}
