/*
 * Helpers for the verification flow: a SHA-256 hex digest used to build request hashes, and a
 * decryption step that turns a Base64 payload back into UTF-8 text, using a Base64 token as the
 * key.
 */
package com.spring.eco.global.infra.authme.inicis.encrypt;

import com.spring.eco.global.utils.encryption.seed.KISA_SEED_CBC;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.xml.bind.DatatypeConverter;

public class InicisEncrypt {

    /**
     * Returns the lowercase hex SHA-256 digest of the given text.
     */
    public static String toEncryptHash(String plainData) throws NoSuchAlgorithmException {
    	MessageDigest authMd = MessageDigest.getInstance("SHA-256");

        authMd.update(plainData.getBytes(StandardCharsets.UTF_8));
        
        byte[] byteData = authMd.digest();
        // printHexBinary produces uppercase hex, so lowercasing yields 64 lowercase characters for
        // the 32-byte digest.
        return DatatypeConverter.printHexBinary(byteData).toLowerCase();
    }
	
    private static final String INI_IV_KEY = "SASKGINICIS00000";
    
    /**
     * Both encryptedData and token must be valid Base64; otherwise the decoder throws
     * IllegalArgumentException before any decryption happens.
     */
    public static String seedDecrypt(byte[] encryptedData, String token) {
    	Base64.Decoder decoder = Base64.getDecoder();
        byte[] enc = decoder.decode(encryptedData);

        byte[] tokenBytes = token.getBytes();
        byte[] seedKey = decoder.decode(tokenBytes);

        byte[] ivKeyBytes = INI_IV_KEY.getBytes();
        byte[] dec = KISA_SEED_CBC.SEED_CBC_Decrypt(seedKey, ivKeyBytes, enc, 0, enc.length);

        String result = new String(dec, StandardCharsets.UTF_8);
        
        return result;
    }
}
