/*
 * Checks a token with the key of the one site it was built for and reports the outcome as an
 * SSOTokenResult instead of throwing. A missing key, an expired token, a bad signature, any other
 * verification failure and a non-numeric subject each get their own fail code.
 */
package com.spring.eco.global.utils.jwt;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.exceptions.SignatureVerificationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.spring.eco.global.utils.jwt.model.SSOSite;
import com.spring.eco.global.utils.jwt.model.SSOTokenFailCode;
import com.spring.eco.global.utils.jwt.model.SSOTokenResult;
import com.spring.eco.global.utils.jwt.model.SSOUser;

/**
 * Checks a token a sibling site sent: the signature with that site's key, the expiry, and the user
 * key in the subject.
 */
public class SSOTokenValidator {

    private final SSOSite ssoSite;

    public SSOTokenValidator(SSOSite ssoSite) {
        this.ssoSite = ssoSite;
    }

    public SSOTokenResult validate(String token) {
        String key = ssoSite.getSecretKey();
        if (key == null || key.isEmpty()) {
            return SSOTokenResult.fail(SSOTokenFailCode.NO_KEY, "no key for " + ssoSite.getSite());
        }
        DecodedJWT jwt;
        try {
            // The expiry and signature exceptions are subclasses of JWTVerificationException and
            // are caught before it so they keep their own codes; a malformed token falls to
            // INVALID_TOKEN.
            jwt = JWT.require(Algorithm.HMAC256(key)).build().verify(token);
        } catch (TokenExpiredException e) {
            return SSOTokenResult.fail(SSOTokenFailCode.EXPIRED, e.getMessage());
        } catch (SignatureVerificationException e) {
            return SSOTokenResult.fail(SSOTokenFailCode.INVALID_SIGNATURE, e.getMessage());
        } catch (JWTVerificationException e) {
            return SSOTokenResult.fail(SSOTokenFailCode.INVALID_TOKEN, e.getMessage());
        }
        try {
            // A subject of "42" gives SSOUser 42. A missing subject makes parseLong throw
            // NumberFormatException as well, so it also ends as INVALID_SUBJECT.
            return SSOTokenResult.success(new SSOUser(Long.parseLong(jwt.getSubject())));
        } catch (NumberFormatException e) {
            return SSOTokenResult.fail(SSOTokenFailCode.INVALID_SUBJECT, "subject is not a user key");
        }
    }
}
