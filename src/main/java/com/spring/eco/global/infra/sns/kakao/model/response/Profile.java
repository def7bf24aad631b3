package com.spring.eco.global.infra.sns.kakao.model.response;

/**
 * The profile JSON inside the account. snake_case accessors match the JSON keys as written.
 */
public class Profile {
    String nickname;            //닉네임
    String profile_image_url;   //프로필 이미지 URL
    String thumbnail_image_url; //썸네일 이미지 URL

    public String getNickname() {
        return nickname;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getThumbnail_image_url() {
        return thumbnail_image_url;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public void setProfile_image_url(final String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public void setThumbnail_image_url(final String thumbnail_image_url) {
        this.thumbnail_image_url = thumbnail_image_url;
    }
}
