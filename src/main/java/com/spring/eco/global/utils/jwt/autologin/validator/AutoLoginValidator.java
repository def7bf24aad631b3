package com.spring.eco.global.utils.jwt.autologin.validator;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.spring.eco.global.utils.jwt.autologin.model.AutoLoginTokenResult;

/**
 * Checks the auto-login cookie: a JWT whose subject is the uuid stored for the user
 * (UserService.createAutoLoginToken), signed (HS256) with the validator's key, which is set from
 * the settings at start (see JwtKeyConfig).
 */
public class AutoLoginValidator {

    public static final String FAIL_NO_KEY = "AUTO_NO_KEY";
    public static final String FAIL_EXPIRED = "AUTO_EXPIRED";
    public static final String FAIL_INVALID = "AUTO_INVALID";

    private static volatile String secretKey;

    private AutoLoginValidator() {
    }

    public static void setSecretKey(String key) {
        secretKey = key;
    }

    public static AutoLoginTokenResult validate(String token) {
        if (secretKey == null || secretKey.isEmpty()) {
            return AutoLoginTokenResult.fail(FAIL_NO_KEY, "no auto-login key");
        }
        try {
            String uuid = JWT.require(Algorithm.HMAC256(secretKey)).build().verify(token).getSubject();
            if (uuid == null || uuid.isEmpty()) {
                return AutoLoginTokenResult.fail(FAIL_INVALID, "no uuid in the token");
            }
            return AutoLoginTokenResult.success(uuid);
        } catch (TokenExpiredException e) {
            return AutoLoginTokenResult.fail(FAIL_EXPIRED, e.getMessage());
        } catch (JWTVerificationException e) {
            return AutoLoginTokenResult.fail(FAIL_INVALID, e.getMessage());
        }
    }
}
