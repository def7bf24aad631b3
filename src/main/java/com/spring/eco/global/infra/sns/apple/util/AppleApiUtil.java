/*
 * Builds the Apple sign-in authorization URL and random state strings. getAppleAuthorizeURL takes
 * host and path from AppleAPI, prefixes the HTTPS scheme and appends fixed query parameters;
 * createState stands alone.
 */
package com.spring.eco.global.infra.sns.apple.util;

import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.apple.consts.AppleAPI;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

public class AppleApiUtil {

    public static String getAppleAuthorizeURL(String clientId, String redirectUri) throws UnsupportedEncodingException {

        String baseURL = AppleAPI.getRequestURL(AppleAPI.APPLE_AUTHORIZE);

        baseURL = Scheme.HTTPS.getScheme() + "://" + baseURL;

        // redirect_uri is percent-encoded by URLEncoder before it is added, and build() is called
        // without encoding, so the string is placed as given.
        UriComponents uriComponents =
                UriComponentsBuilder
                        .fromUri(URI.create(baseURL))
                        .queryParam("client_id", clientId)
                        .queryParam("redirect_uri", URLEncoder.encode(redirectUri, StandardCharsets.UTF_8.name()))
                        .queryParam("response_type", "code id_token")
                        .queryParam("scope", "name email")
                        .queryParam("response_mode", "form_post")
                        .build();
        return uriComponents.toUriString();
    }

    public static String createState() {
        SecureRandom rand = new SecureRandom();
        // 130 random bits written in base 32 gives at most 26 characters (130 / 5); leading zero
        // digits drop, so a state can be shorter.
        return new BigInteger(130, rand).toString(32);
    }

}
