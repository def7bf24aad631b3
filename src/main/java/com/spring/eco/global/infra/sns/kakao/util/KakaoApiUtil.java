package com.spring.eco.global.infra.sns.kakao.util;

import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.kakao.consts.KaKaoAPICode;
import com.spring.eco.global.infra.sns.kakao.consts.KakaoAPI;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Util - 카카오 API Util Class
 */
public class KakaoApiUtil {

    /**
     * 카카오 인가 코드 요청 URL 생성 (Kakao takes no state here)
     *
     * @param clientId 클라이언트 ID (REST API 키)
     * @param redirectUri 콜백 URI
     * @return 인가 코드 요청 URL
     */
    public static String getKakaoAuthorizeURL(String clientId, String redirectUri) {
        String baseURL = Scheme.HTTPS.getScheme() + "://" + KakaoAPI.getRequestURL(KakaoAPI.KAKAO_AUTHORIZE);

        // build() does not encode, so redirect_uri reaches the URL encoded once, by URLEncoder.
        UriComponents uriComponents = UriComponentsBuilder.fromUri(URI.create(baseURL))
                .queryParam("client_id", clientId)
                .queryParam("redirect_uri", URLEncoder.encode(redirectUri, StandardCharsets.UTF_8))
                .queryParam("response_type", KaKaoAPICode.KAKAO_RESPONSE_TYPE.getCode())
                .build();
        return uriComponents.toUriString();
    }
}
