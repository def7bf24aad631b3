/*
 * Pairs each Facebook endpoint with a host constant and a path constant. getRequestURL joins host
 * and path with no scheme, so callers must add one. It reads the host at call time, so it reflects
 * any setHost change.
 */
package com.spring.eco.global.infra.sns.facebook.consts;

public enum FacebookAPI {

  // 인증 요청
  FACEBOOK_AUTHORIZE(FacebookAPIHost.FACEBOOK_LOGIN_AUTH,   FacebookAPIPath.FACEBOOK_AUTHORIZE),

  GET_PROFILE(FacebookAPIHost.FACEBOOK_OPEN_API, FacebookAPIPath.GET_PROFILE)

  ;

  final FacebookAPIHost domain;
  final FacebookAPIPath path;

  FacebookAPI(final FacebookAPIHost domain, final FacebookAPIPath path) {
    this.domain = domain;
    this.path = path;
  }

  public static String getRequestURL(FacebookAPI facebookAPI) {
    return facebookAPI.getDomain().getHost() + facebookAPI.getPath().getPath();
  }

  public FacebookAPIHost getDomain() {
    return domain;
  }

  public FacebookAPIPath getPath() {
    return path;
  }
}
