/*
 * Builds the Facebook authorization URL from a client id, a state value and a redirect URI, and
 * creates a random state string for that call. Both methods are static and keep no state, so the
 * caller passes the state it created into the URL method.
 */
package com.spring.eco.global.infra.sns.facebook.util;

import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.facebook.consts.FacebookAPI;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

public class FacebookApiUtil {

    public static String getFacebookAuthorizeURL(String clientId,String state,String reDirectUri) throws UnsupportedEncodingException {
        String baseURL = FacebookAPI.getRequestURL(FacebookAPI.FACEBOOK_AUTHORIZE);
        // The host and path from FacebookAPI come without a scheme, so the enum name "HTTPS" and
        // "://" are put in front of them.
        baseURL = Scheme.HTTPS.name() + "://" + baseURL;
        UriComponents uriComponents = UriComponentsBuilder.fromUri(URI.create(baseURL))
                .queryParam("client_id", clientId)
                .queryParam("redirect_uri", URLEncoder.encode(reDirectUri, StandardCharsets.UTF_8.name()))
                .queryParam("state", URLEncoder.encode(state, StandardCharsets.UTF_8.name()))
                .build();
        return uriComponents.toUriString();
    }

    public static String createState(){
        SecureRandom random = new SecureRandom();
        // The value holds 130 random bits written in base 32 (5 bits per digit), so it has at most
        // 26 characters, and fewer when the leading bits are zero.
        return new BigInteger(130, random).toString(32);
    }

}
