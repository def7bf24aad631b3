package com.spring.eco.global.infra.sns.naver.util;

import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.naver.consts.NaverAPI;

import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Util - 네이버 API Util Class
 *
 */
public class NaverApiUtil {
    /**
     * 네이버 인증 코드 요청 URL 생성
     *
     * @param clientId 클라이언트 ID
     * @param state 상태 토큰
     * @param redirectUri 콜백 URI
     * @return 인증 요청 URL
     */
    public static String getNaverAuthorizeURL(String clientId, String state, String redirectUri){
        // The scheme is prepended here, so the value from getRequestURL is used as host and path
        // only; a value that already had a scheme would end up with two.
        String baseURL = NaverAPI.getRequestURL(NaverAPI.NAVER_AUTHORIZE);
        baseURL = Scheme.HTTPS.getScheme()+"://"+baseURL;

        // build() is called without encode(), so the values encoded here reach the URL once;
        // clientId and response_type go in as given.
        UriComponents uriComponents = UriComponentsBuilder.fromUri(URI.create(baseURL))
                 .queryParam("response_type", "code")
                 .queryParam("client_id", clientId)
                 .queryParam("redirect_uri", URLEncoder.encode(redirectUri, StandardCharsets.UTF_8))
                 .queryParam("state", URLEncoder.encode(state, StandardCharsets.UTF_8))
                 .build();

         return uriComponents.toUriString();
    }


    /**
     * 네이버 OAuth용  State 키 생성
     * @return State 키
     */
    public static String createState(){
        SecureRandom random = new SecureRandom();
        // 130 random bits printed in base 32 give at most 26 characters (130 / 5); leading zero
        // digits are dropped, so the result can be shorter.
        return new BigInteger(130, random).toString(32);
    }
}
