/*
 * Both methods send their request through FacebookClient. callFacebookRestAPI performs the call,
 * typed to the reply class, and getResultData turns that result into the returned object. Nothing
 * is caught here, so the client's exceptions reach the caller. requestNewToken forwards a request
 * built elsewhere, while getProfile builds its own HTTPS GET to the open-API host on the profile
 * path.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.facebook.client.FacebookClient;
import com.spring.eco.global.infra.sns.facebook.consts.FacebookAPIHost;
import com.spring.eco.global.infra.sns.facebook.consts.FacebookAPIPath;
import com.spring.eco.global.infra.sns.facebook.model.response.FacebookProfileResponse;
import com.spring.eco.global.infra.sns.facebook.model.response.FacebookTokenResponse;

import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/**
 * 페이스북 로그인: 토큰 교환(요청은 컨트롤러가 만든다)과 프로필 조회. Failed calls leave
 * FacebookClient as BusinessException or Custom404Exception.
 */
@Service
@RequiredArgsConstructor
public class FacebookService {

    private final FacebookClient facebookClient;

    /**
     * Host, path and params all come from the caller's request; this method adds nothing to it.
     */
    public FacebookTokenResponse requestNewToken(HttpRequestParam facebookTokenRequest) {
        return facebookClient.getResultData(facebookClient.callFacebookRestAPI(facebookTokenRequest, FacebookTokenResponse.class));
    }

    public FacebookProfileResponse getProfile(String accessToken) {
        Map<String, String> params = new HashMap<>();
        // Asks for id, name and email only, so any other profile field is missing from the reply.
        params.put("fields", "id,name,email");
        Map<String, String> headers = new HashMap<>();
        // The access token travels in a Bearer Authorization header, not as a query parameter.
        headers.put("Authorization", "Bearer " + accessToken);
        HttpRequestParam request = new HttpRequestParam.Builder(Scheme.HTTPS, FacebookAPIHost.FACEBOOK_OPEN_API.getHost(), HttpMethod.GET)
                .path(FacebookAPIPath.GET_PROFILE.getPath())
                .params(params)
                .headers(headers)
                .build();
        return facebookClient.getResultData(facebookClient.callFacebookRestAPI(request, FacebookProfileResponse.class));
    }
}
