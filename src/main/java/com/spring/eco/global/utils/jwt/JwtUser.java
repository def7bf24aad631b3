package com.spring.eco.global.utils.jwt;

import java.util.Map;

/**
 * A user that can be written into a JWT: its subject and its claims.
 */
public interface JwtUser {

    Map<String, Object> createClaims();

    String getUniqueIdentifier();
}
