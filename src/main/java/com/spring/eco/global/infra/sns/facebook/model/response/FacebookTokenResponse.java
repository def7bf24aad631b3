/*
 * Holds a token reply with token fields and error fields, all strings including expires_in; Lombok
 * generates accessors.
 */
package com.spring.eco.global.infra.sns.facebook.model.response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FacebookTokenResponse {

  String access_token;
  String refresh_token;
  String token_type;
  String expires_in;

  String error;
  String error_description;

}
