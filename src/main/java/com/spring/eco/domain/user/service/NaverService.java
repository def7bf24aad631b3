/*
 * Calls Naver's login API over HTTPS through SimpleAPI. requestNewToken sends the token request's
 * fields as query parameters to the token endpoint, and getProfile sends the access token, client
 * id and client secret as headers to the profile endpoint. Both go through call, which returns
 * only the response body and logs any failure before turning it into a BusinessException with a
 * fixed code. Host and path are read from the NaverAPI constants on each call.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.naver.consts.NaverAPI;
import com.spring.eco.global.infra.sns.naver.model.request.TokenRequest;
import com.spring.eco.global.infra.sns.naver.model.response.NaverProfileResponse;
import com.spring.eco.global.infra.sns.naver.model.response.TokenResponse;

import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/**
 * 네이버 로그인: 접근 토큰 발급과 프로필 조회. Naver answers its errors in the body (error /
 * error_description, resultcode / message), which the login callback checks; a failed call itself
 * becomes a BusinessException whose message the callback shows.
 */
@Service
@RequiredArgsConstructor
public class NaverService {

    private static final Logger log = LoggerFactory.getLogger(NaverService.class);

    private final SimpleAPI simpleAPI;

    public TokenResponse requestNewToken(TokenRequest tokenRequest) {
        HttpRequestParam request = new HttpRequestParam.Builder(Scheme.HTTPS, NaverAPI.GET_TOKEN.getHost(), HttpMethod.GET)
                .path(NaverAPI.GET_TOKEN.getPath())
                .params(tokenRequest.toMap())
                .build();
        // NNC05 marks a token failure both in the log line and at the end of the message the user
        // sees.
        return call(request, TokenResponse.class, "NNC05");
    }

    public NaverProfileResponse getProfile(String clientId, String clientSecret, String accessToken) {
        Map<String, String> headers = new HashMap<>();
        // The access token goes as a Bearer credential, next to the client id and secret headers.
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("X-Naver-Client-Id", clientId);
        headers.put("X-Naver-Client-Secret", clientSecret);
        HttpRequestParam request = new HttpRequestParam.Builder(Scheme.HTTPS, NaverAPI.GET_PROFILE.getHost(), HttpMethod.GET)
                .path(NaverAPI.GET_PROFILE.getPath())
                .headers(headers)
                .build();
        return call(request, NaverProfileResponse.class, "NNC06");
    }

    private <T> T call(HttpRequestParam request, Class<T> responseType, String code) {
        try {
            // If the response has no body, getBody is null and the caller gets that null
            // unchanged.
            return simpleAPI.call(request, responseType).getBody();
        } catch (Exception e) {
            log.error("[-] Naver API call error [{}]", code, e);
            throw new BusinessException(code, "네이버 서비스가 준비 중입니다. <br/> 잠시 후 다시 시도해 주세요. [" + code + "]");
        }
    }
}
