package com.spring.eco.global.infra.sns.facebook.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The user's fields that the profile call asks for (fields=id,name,email).
 */
@Getter
@Setter
public class FacebookProfile {

  private String id;

  private String name;

  private String email;

}
