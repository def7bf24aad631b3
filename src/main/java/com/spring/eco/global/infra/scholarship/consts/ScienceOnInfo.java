/*
 * Holds fixed settings for the scholarship API gateway: host, MAC address, client id, secret key
 * and API version.
 */
package com.spring.eco.global.infra.scholarship.consts;

public interface ScienceOnInfo {

  String API_HOST = "apigateway.kisti.re.kr";
  String MAC_ADDR = "YOUR_MAC_ADDRESS";
  String CLIENT_ID = "YOUR_CLIENT_ID";
  String SECRET_KEY = "YOUR_SECRET_KEY";
  String API_VERSION = "1.0";
}
