/*
 * Grant types mapped to the string codes that FacebookTokenRequest.toMap sends as grant_type.
 */
package com.spring.eco.global.infra.sns.facebook.consts;

public enum FacebookLoginGrant {

  // 인증
  AUTHORIZATION("authorization_code"),

  // 토큰 갱신
  REFRESH("refresh_token"),

  // 탈퇴
  DELETE("delete");

  final String code;

  FacebookLoginGrant(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }


}
