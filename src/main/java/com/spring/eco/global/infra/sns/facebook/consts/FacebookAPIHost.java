/*
 * Facebook hostnames, one per enum constant. Each constant is a single shared instance, so setHost
 * changes the host for every caller; volatile makes the change visible across threads.
 */
package com.spring.eco.global.infra.sns.facebook.consts;

public enum FacebookAPIHost {

  FACEBOOK_LOGIN_AUTH("www.facebook.com"),

  FACEBOOK_OPEN_API("graph.facebook.com");

  // replaced at start by the setting custom.sns-provider-host (SnsHostConfig)
  volatile String host;

  FacebookAPIHost(String host) {
    this.host = host;
  }

  public String getHost() {
    return this.host;
  }

  public void setHost(String host) {
    this.host = host;
  }
}
