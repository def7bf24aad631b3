/*
 * Mutable holder for a Facebook profile reply: result code, message, id and a nested
 * FacebookProfile, with getters and setters generated by Lombok.
 */
package com.spring.eco.global.infra.sns.facebook.model.response;

import com.spring.eco.global.infra.sns.facebook.model.FacebookProfile;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FacebookProfileResponse {

  /**
   * 결과 코드
   */
  private String resultcode;

  /**
   *  페이스북 결과 메시지
   */
  private String message;

  /**
   *  아이디
   */
  private String id;

  /**
   *  페이스북 응답
   */
  private FacebookProfile response;

}
