package com.spring.eco.global.utils.jwt.chaum;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.RegisteredClaims;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.AlgorithmMismatchException;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.exceptions.SignatureVerificationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.spring.eco.domain.common.model.token.ChaumIssuer;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.encryption.aes.CustomAesException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Issues and reads the SSO token shared with Chaum: a JWT signed with HMAC-SHA256 under the JWT
 * secret, whose user key is AES-encrypted under the shared AES key.
 *
 * <p>Claims: {@code userKey} = URL-safe Base64 (no padding) of a random 16-byte IV followed by
 * AES/CBC/PKCS5Padding of the decimal user key; {@code isDomin} = "Y" or "N"; {@code iat} and
 * {@code exp} (issue time + expireMillis). V2 adds {@code iss} and {@code aud}, each a
 * {@link ChaumIssuer} value such as "GGCYBER" or "GGLIB".
 *
 * <p>Reading verifies the signature and the expiry, then decrypts the user key. A refused token
 * comes back as a failed {@link ChaumTokenResult}; a text that is no JWT at all throws
 * {@link JWTDecodeException}, and an AES failure throws {@link CustomAesException}, both of which
 * the caller turns into results.
 */
public class ChaumSSOTokenUtil {

    private static final String CLAIM_USER_KEY = "userKey";
    private static final String CLAIM_IS_DOMIN = "isDomin";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public String generateCyberAccessToken(long userKey, YesOrNo isDomin, long expireMillis,
            String jwtSecret, byte[] aesKey) throws CustomAesException {
        return baseToken(userKey, isDomin, expireMillis, aesKey)
                .sign(Algorithm.HMAC256(jwtSecret));
    }

    public String generateCyberAccessTokenV2(long userKey, YesOrNo isDomin, long expireMillis,
            String jwtSecret, byte[] aesKey, ChaumIssuer issuer, ChaumIssuer audience) throws CustomAesException {
        return baseToken(userKey, isDomin, expireMillis, aesKey)
                .withIssuer(issuer.getValue())
                .withAudience(audience.getValue())
                .sign(Algorithm.HMAC256(jwtSecret));
    }

    /**
     * Checks the signature and the expiry only; issuer and audience are not looked at.
     */
    public ChaumTokenResult decodeAndDecrypt(String token, String jwtSecret, byte[] aesKey)
            throws CustomAesException, JWTDecodeException {
        DecodedJWT jwt;
        try {
            jwt = verifier(jwtSecret).verify(token);
        } catch (JWTDecodeException e) {
            throw e;
        } catch (JWTVerificationException e) {
            return refused(e);
        }
        return readUser(jwt, aesKey);
    }

    /**
     * Also requires an issuer and a single audience, each one of the {@link ChaumIssuer} values.
     * Any known pair is accepted, since the caller names none.
     */
    public ChaumTokenResult decodeAndDecryptV2(String token, String jwtSecret, byte[] aesKey)
            throws CustomAesException, JWTDecodeException {
        DecodedJWT jwt;
        try {
            jwt = verifier(jwtSecret).verify(token);
        } catch (JWTDecodeException e) {
            throw e;
        } catch (JWTVerificationException e) {
            return refused(e);
        }

        String issuer = jwt.getIssuer();
        if (ChaumIssuer.find(issuer) == null) {
            return new ChaumTokenResult.Builder()
                    .fail(ChaumTokenFail.INVALID_ISSUER, "Unknown issuer: " + issuer)
                    .build();
        }
        List<String> audience = jwt.getAudience();
        if (audience == null || audience.size() != 1 || ChaumIssuer.find(audience.get(0)) == null) {
            return new ChaumTokenResult.Builder()
                    .fail(ChaumTokenFail.INVALID_AUDIENCE, "Unknown audience: " + audience)
                    .build();
        }
        return readUser(jwt, aesKey);
    }

    private JWTCreator.Builder baseToken(long userKey, YesOrNo isDomin, long expireMillis, byte[] aesKey) {
        long now = System.currentTimeMillis();
        JWTCreator.Builder builder = JWT.create()
                .withIssuedAt(new Date(now))
                .withExpiresAt(new Date(now + expireMillis))
                .withClaim(CLAIM_USER_KEY, encrypt(Long.toString(userKey), aesKey));
        if (isDomin != null) {
            builder.withClaim(CLAIM_IS_DOMIN, isDomin.value());
        }
        return builder;
    }

    private JWTVerifier verifier(String jwtSecret) {
        return JWT.require(Algorithm.HMAC256(jwtSecret))
                .withClaimPresence(RegisteredClaims.EXPIRES_AT)
                .withClaimPresence(CLAIM_USER_KEY)
                .build();
    }

    private ChaumTokenResult refused(JWTVerificationException e) {
        ChaumTokenFail failType;
        if (e instanceof TokenExpiredException) {
            failType = ChaumTokenFail.EXPIRED;
        } else if (e instanceof SignatureVerificationException || e instanceof AlgorithmMismatchException) {
            failType = ChaumTokenFail.INVALID_SIGNATURE;
        } else {
            // a missing or wrong claim, or a token not yet valid
            failType = ChaumTokenFail.INVALID_CLAIM;
        }
        return new ChaumTokenResult.Builder().fail(failType, e.getMessage()).build();
    }

    private ChaumTokenResult readUser(DecodedJWT jwt, byte[] aesKey) {
        String encUserKey = jwt.getClaim(CLAIM_USER_KEY).asString();
        if (encUserKey == null) {
            return new ChaumTokenResult.Builder()
                    .fail(ChaumTokenFail.INVALID_CLAIM, "The claim 'userKey' is not a string.")
                    .build();
        }

        String plain = decrypt(encUserKey, aesKey);
        long userKey;
        try {
            userKey = Long.parseLong(plain);
        } catch (NumberFormatException e) {
            throw new CustomAesException(CustomAesException.ExceptionType.IllegalArgumentException,
                    "The decrypted user key is not a number.", e);
        }

        YesOrNo isDomin = YesOrNo.find(jwt.getClaim(CLAIM_IS_DOMIN).asString());
        return new ChaumTokenResult.Builder().success(userKey, isDomin).build();
    }

    private static String encrypt(String plain, byte[] aesKey) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array();
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (InvalidAlgorithmParameterException | NoSuchPaddingException | IllegalBlockSizeException
                | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException
                | IllegalArgumentException e) {
            throw aesException("AES encryption of the user key failed", e);
        }
    }

    private static String decrypt(String enc, byte[] aesKey) {
        try {
            byte[] data = Base64.getUrlDecoder().decode(enc);
            if (data.length <= IV_LENGTH) {
                throw new IllegalArgumentException("The encrypted user key is too short.");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (InvalidAlgorithmParameterException | NoSuchPaddingException | IllegalBlockSizeException
                | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException
                | IllegalArgumentException e) {
            throw aesException("AES decryption of the user key failed", e);
        }
    }

    /**
     * Wraps a JCE failure, or an IllegalArgumentException (missing key, bad Base64), in the
     * exception type named after it.
     */
    private static CustomAesException aesException(String what, Exception e) {
        CustomAesException.ExceptionType type;
        if (e instanceof InvalidAlgorithmParameterException) {
            type = CustomAesException.ExceptionType.InvalidAlgorithmParameterException;
        } else if (e instanceof NoSuchPaddingException) {
            type = CustomAesException.ExceptionType.NoSuchPaddingException;
        } else if (e instanceof IllegalBlockSizeException) {
            type = CustomAesException.ExceptionType.IllegalBlockSizeException;
        } else if (e instanceof NoSuchAlgorithmException) {
            type = CustomAesException.ExceptionType.NoSuchAlgorithmException;
        } else if (e instanceof BadPaddingException) {
            type = CustomAesException.ExceptionType.BadPaddingException;
        } else if (e instanceof InvalidKeyException) {
            type = CustomAesException.ExceptionType.InvalidKeyException;
        } else {
            type = CustomAesException.ExceptionType.IllegalArgumentException;
        }
        return new CustomAesException(type, what + ": " + e.getMessage(), e);
    }
}
