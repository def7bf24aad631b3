/*
 * Builds two HTTPS requests and passes each through callKakaoRestAPI and then getResultData. The
 * token request is a form POST to the KAKAO_LOGIN_AUTH host, and the profile request is a GET to
 * the KAKAO_GET_INFO host. getProfile takes an access token as a plain string and is independent
 * of requestNewToken's state, since the service keeps none. Nothing is caught here, so client
 * exceptions pass through.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.kakao.client.KakaoClient;
import com.spring.eco.global.infra.sns.kakao.consts.KakaoAPIHost;
import com.spring.eco.global.infra.sns.kakao.consts.KakaoAPIPath;
import com.spring.eco.global.infra.sns.kakao.model.KakaoAccount;
import com.spring.eco.global.infra.sns.kakao.model.request.KakaoTokenRequest;
import com.spring.eco.global.infra.sns.kakao.model.response.KakaoTokenResponse;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/**
 * 카카오 로그인: 토큰 받기(kauth, form POST)와 사용자 정보 가져오기(kapi, Bearer). Failed calls
 * leave KakaoClient as BusinessException or Custom404Exception.
 */
@Service
@RequiredArgsConstructor
public class KakaoService {

    private final KakaoClient kakaoClient;

    public KakaoTokenResponse requestNewToken(KakaoTokenRequest tokenRequest) {
        Map<String, String> headers = new HashMap<>();
        // This content type must match the body that toFormBody writes: URL-encoded, UTF-8 pairs.
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        // The body is the form text from toMap and toFormBody, set with customBody(true) and
        // postBody instead of params.
        HttpRequestParam request = new HttpRequestParam.Builder(Scheme.HTTPS, KakaoAPIHost.KAKAO_LOGIN_AUTH.getHost(), HttpMethod.POST)
                .path(KakaoAPIPath.GET_TOKEN.getPath())
                .headers(headers)
                .customBody(true)
                .postBody(toFormBody(tokenRequest.toMap()))
                .build();
        return kakaoClient.getResultData(kakaoClient.callKakaoRestAPI(request, KakaoTokenResponse.class));
    }

    public KakaoAccount getProfile(String accessToken) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        HttpRequestParam request = new HttpRequestParam.Builder(Scheme.HTTPS, KakaoAPIHost.KAKAO_GET_INFO.getHost(), HttpMethod.GET)
                .path(KakaoAPIPath.GET_PROFILE.getPath())
                .headers(headers)
                .build();
        // The user-info reply is bound straight to KakaoAccount.
        return kakaoClient.getResultData(kakaoClient.callKakaoRestAPI(request, KakaoAccount.class));
    }

    private static String toFormBody(Map<String, String> params) {
        // Drops null values, URL-encodes each key and value in UTF-8 and joins the pairs with "&".
        // For example, {grant_type=authorization_code, code=a b} becomes
        // grant_type=authorization_code&code=a+b, with the pairs in the map's own order.
        return params.entrySet().stream()
                .filter(entry -> entry.getValue() != null)
                .map(entry -> URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "="
                        + URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
    }
}
