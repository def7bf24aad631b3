/*
 * Produces an MD5 hex digest of the timestamp, private key and public key concatenated in that
 * order, and supplies the millisecond timestamp for it.
 */
package com.spring.eco.global.infra.restapi.testclient;

import org.apache.commons.codec.digest.DigestUtils;

public class TestUtil {

  public static String getMarvelHash(String ts, String publicKey, String privateKey) {
    String hash = ts + privateKey + publicKey;
    return DigestUtils.md5Hex(hash);
  }

  public static String getTs() {
    return String.valueOf(System.currentTimeMillis());
  }
}
