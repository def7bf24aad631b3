package com.spring.eco.global.infra.sns.facebook.consts;

/**
 * Paths only, each starting with a slash, so they append directly to a FacebookAPIHost.
 */
public enum FacebookAPIPath {

  // 로그인 대화상자 (www)
  FACEBOOK_AUTHORIZE("/dialog/oauth"),

  // 사용자 정보 (graph)
  GET_PROFILE("/me"),

  // 코드를 액세스 토큰으로 교환 (graph)
  HANDLE_ACCESS_TOKEN("/oauth/access_token");

  final String path;

  FacebookAPIPath(String path) {
    this.path = path;
  }

  public String getPath() {
    return this.path;
  }
}
