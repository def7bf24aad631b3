package com.spring.eco.global.utils.encryption.seed;

import java.util.Arrays;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SEED (KISA, 128-bit key and block) in CBC mode with PKCS#5/7 padding, as the Inicis identity
 * check encrypts its personal fields. The cipher itself is BouncyCastle's SEED engine.
 */
public class KISA_SEED_CBC {

    private static final int BLOCK_SIZE = 16;

    private KISA_SEED_CBC() {
    }

    /**
     * Decrypts {@code len} bytes of {@code data} from {@code offset} and strips the padding.
     *
     * @param key 16-byte SEED key
     * @param iv  16-byte initial vector
     * @return the plain bytes, never null
     * @throws IllegalArgumentException when the key or IV is not 16 bytes, the range is not a
     *         positive multiple of 16 bytes inside {@code data}, or the padding is wrong (a wrong
     *         key or corrupt data). InicisEncrypt reads the result without a null check, so a
     *         failure is thrown rather than returned as null.
     */
    public static byte[] SEED_CBC_Decrypt(byte[] key, byte[] iv, byte[] data, int offset, int len) {
        if (key == null || key.length != BLOCK_SIZE) {
            throw new IllegalArgumentException("SEED key must be 16 bytes");
        }
        if (iv == null || iv.length != BLOCK_SIZE) {
            throw new IllegalArgumentException("SEED IV must be 16 bytes");
        }
        if (data == null || offset < 0 || len <= 0 || offset + len > data.length || len % BLOCK_SIZE != 0) {
            throw new IllegalArgumentException("SEED-CBC data must be a positive multiple of 16 bytes");
        }

        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
        cipher.init(false, new ParametersWithIV(new KeyParameter(key), iv));

        byte[] out = new byte[cipher.getOutputSize(len)];
        try {
            int written = cipher.processBytes(data, offset, len, out, 0);
            written += cipher.doFinal(out, written);
            return Arrays.copyOf(out, written);
        } catch (InvalidCipherTextException | DataLengthException e) {
            throw new IllegalArgumentException("SEED-CBC decryption failed: " + e.getMessage(), e);
        }
    }
}
