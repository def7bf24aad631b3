/*
 * Wraps IcertSecuManager to encrypt outgoing strings, decrypt incoming ones and compare HMAC
 * digests, reporting a mismatch as ValidStatus.INVALID instead of throwing. encrypt digests the
 * ciphertext it has just produced, decrypt digests the decrypted text, and isValidHmac digests
 * whatever string it is given, so a digest is only comparable with one taken over the same kind of
 * input. Each instance owns its own manager, created in the constructor.
 */
package com.spring.eco.global.infra.authme.kmc.encrypt;

import com.icert.comm.secu.IcertSecuManager;

public class KmcEncrypt {
    IcertSecuManager seedManager;

    public KmcEncrypt() {
        seedManager = new IcertSecuManager();
    }

    public KMCEncryptResult encrypt(String plainData, String ivKey) {
        final String encData = seedManager.getEnc(plainData, ivKey);
        final String hmacData = seedManager.getMsg(encData);
        return new KMCEncryptResult(encData, hmacData);
    }

    /**
     * The decrypted data is returned even when the digests differ, so callers must read the status
     * before using resultData.
     */
    public KmcDescryptResult decrypt(String encData, String originalHMac) {
        final String resultData = decryptString(encData);
        final String hmacData = seedManager.getMsg(resultData);

        if (hmacData.equals(originalHMac)) {
            return new KmcDescryptResult(resultData, hmacData, ValidStatus.VALID);
        }

        return new KmcDescryptResult(resultData, hmacData, ValidStatus.INVALID);
    }

    public String decryptString(String encData) {
        return seedManager.getDec(encData, "");
    }

    public ValidStatus isValidHmac(String encryptData, String originalHMac) {
        final String hmac = seedManager.getMsg(encryptData);
        if (hmac.equals(originalHMac)) {
            return ValidStatus.VALID;
        }
        return ValidStatus.INVALID;
    }

    public enum CipherMode {
        ENCRYPT, DECRYPT;
    }

    public enum ValidStatus {
        VALID, INVALID;
    }

    /**
     * Result of encrypt: the ciphertext and the digest of that ciphertext.
     */
    public static class KMCEncryptResult {
        private final String resultData;
        private final String hmacData;

        public KMCEncryptResult(String resultData, String hmacData) {
            this.resultData = resultData;
            this.hmacData = hmacData;
        }

        public String getResultData() {
            return resultData;
        }

        public String getHmacData() {
            return hmacData;
        }
    }

    /**
     * Result of decrypt: the plain text, its recomputed digest and whether that digest matched the
     * one supplied.
     */
    public static class KmcDescryptResult {
        private final String resultData;
        private final String hmacData;
        private final ValidStatus validStatus;

        public KmcDescryptResult(String resultData, String hmacData, ValidStatus validStatus) {
            this.resultData = resultData;
            this.hmacData = hmacData;
            this.validStatus = validStatus;
        }

        public String getResultData() {
            return resultData;
        }

        public String getHmacData() {
            return hmacData;
        }

        public ValidStatus getValidStatus() {
            return validStatus;
        }
    }
}
