package com.spring.eco.global.utils.jwt;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTCreationException;
import com.spring.eco.global.utils.jwt.model.SSOUser;

import java.util.Date;

import lombok.extern.slf4j.Slf4j;

/**
 * Issues the token that hands a logged-in user to a sibling site: a JWT whose subject is the user
 * key, signed (HS256) with the site's key, valid for a short while.
 */
@Slf4j
public class SSOTokenUtil {

    static final long EXPIRE_MILLIS = 5 * 60 * 1000L;

    private SSOTokenUtil() {
    }

    /**
     * The token, or null when it cannot be made (no key).
     */
    public static String generateJwtToken(SSOUser ssoUser, String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        try {
            long now = System.currentTimeMillis();
            return JWT.create()
                    .withSubject(String.valueOf(ssoUser.getUniqueKey()))
                    .withIssuedAt(new Date(now))
                    .withExpiresAt(new Date(now + EXPIRE_MILLIS))
                    .sign(Algorithm.HMAC256(key));
        } catch (JWTCreationException | IllegalArgumentException e) {
            log.error("sso token cannot be created", e);
            return null;
        }
    }
}
