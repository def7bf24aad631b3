package com.spring.eco.global.infra.sns.naver.model.response;

import lombok.Getter;
import lombok.Setter;

/**
 * One class takes both a token answer and an error answer (Naver answers both with status 200), so
 * callers check error before using the token. The snake_case names match the JSON keys.
 */
@Getter
@Setter
public class TokenResponse {
    String access_token;
    String refresh_token;
    String token_type;
    String expires_in;

    String error;
    String error_description;
}
