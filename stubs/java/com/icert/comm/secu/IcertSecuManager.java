/*
 * STAND-IN: this is not the KMC vendor library. It stands in for the class
 * com.icert.comm.secu.IcertSecuManager of KMC's identity-check jar, which no package registry
 * serves, and was written from its callers in this project (KmcEncrypt, KmcUtil, KmcRequest,
 * KmcSimpleResponse, AuthMePageController). It only has the members they call, and its cipher
 * is not the vendor's: text made by the real KMC service cannot be read with it.
 *
 * The KMC stand-in host must do exactly the same (JDK only):
 *   getEnc(plain, key): AES/CBC/PKCS5Padding, key = SHA-256(UTF-8 of SECRET + ":" + key)
 *       (32 bytes, AES-256), random 16-byte IV; answer = URL-safe Base64 without padding of
 *       IV followed by the cipher text of the UTF-8 plain text. Only [A-Za-z0-9_-], so never the
 *       '/' that the callers split on.
 *   getDec(enc, key): the reverse; "" for anything it cannot decrypt.
 *   getMsg(data): HMAC-SHA256 keyed with the UTF-8 of SECRET over the UTF-8 of data, lowercase
 *       hex (64 characters).
 *   A null argument counts as "".
 */
package com.icert.comm.secu;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for KMC's IcertSecuManager: a reversible cipher (getEnc/getDec) and a keyed digest
 * (getMsg) over ASCII text, shared with the KMC stand-in host.
 */
public class IcertSecuManager {

    /** The fixed stand-in secret that both sides derive their keys from. */
    private static final String SECRET = "kmc-stand-in-icert-secu";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecureRandom random = new SecureRandom();

    public IcertSecuManager() {
    }

    /**
     * Encrypts the text under the key (the callers pass "").
     */
    public String getEnc(String plain, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(nullToEmpty(plain).getBytes(StandardCharsets.UTF_8));
            byte[] out = ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array();
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }

    /**
     * Decrypts a text made by getEnc under the same key; "" when it cannot, which the callers
     * check for.
     */
    public String getDec(String enc, String key) {
        try {
            byte[] data = Base64.getUrlDecoder().decode(nullToEmpty(enc).trim());
            if (data.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The keyed digest of the text (HMAC-SHA256, lowercase hex), compared with equals by the
     * callers.
     */
    public String getMsg(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(nullToEmpty(data).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 is not available", e);
        }
    }

    private static SecretKeySpec aesKey(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((SECRET + ":" + nullToEmpty(key)).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
