/*
 * encrypt draws a new 16-byte IV on every call, encrypts the UTF-8 bytes and packs the IV before
 * the cipher text. decrypt splits the first 16 bytes back off as the IV. Both derive the key
 * through secretKey, so they agree only when given the same phrase.
 */
package com.spring.eco.global.utils.encryption.aes;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256-CBC of a text with a pass phrase: the key is the SHA-256 of the phrase, a random IV
 * leads the cipher text, and the whole is URL-safe Base64.
 */
public class AesEncryptUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private AesEncryptUtil() {
    }

    public static String encrypt(String plain, String key) throws InvalidAlgorithmParameterException, NoSuchPaddingException,
            IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException {
        byte[] iv = new byte[IV_LENGTH];
        // Because the IV is fresh each time, the same text encrypts to different output on every
        // call. The IV travels inside the result, so decrypt needs no separate IV.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // Example: a 5-byte text pads to one 16-byte block, so the result is 16 + 16 = 32 bytes,
        // which unpadded URL-safe Base64 writes as 43 characters.
        byte[] out = ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array();
        return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
    }

    /**
     * @throws IllegalArgumentException when the text is not Base64 or too short
     */
    public static String decrypt(String enc, String key) throws InvalidAlgorithmParameterException, NoSuchPaddingException,
            IllegalBlockSizeException, NoSuchAlgorithmException, BadPaddingException, InvalidKeyException {
        byte[] data = Base64.getUrlDecoder().decode(enc);
        // At least one cipher block must follow the IV. Input that is not Base64 has already
        // failed in decode with IllegalArgumentException.
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("encrypted text is too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
        // A wrong phrase normally shows up here as BadPaddingException, because the padding check
        // of doFinal fails on the garbled last block.
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws NoSuchAlgorithmException {
        // SHA-256 always yields 32 bytes, so AES runs with a 256-bit key whatever the phrase
        // length.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
