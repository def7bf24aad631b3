package com.spring.eco.domain.user.service;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.apple.client.AppleClient;
import com.spring.eco.global.infra.sns.apple.consts.AppleAPI;
import com.spring.eco.global.infra.sns.apple.consts.AppleLoginGrant;
import com.spring.eco.global.infra.sns.apple.model.request.AppleTokenRequest;
import com.spring.eco.global.infra.sns.apple.model.response.AppleProfileResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/**
 * 애플 로그인: client secret 생성, 코드로 토큰(id_token) 발급, id_token 해석. Failed calls leave
 * AppleClient as BusinessException or Custom404Exception.
 */
@Service
@RequiredArgsConstructor
public class AppleService {

    private static final Logger log = LoggerFactory.getLogger(AppleService.class);

    // Apple accepts a client secret for up to six months; a fresh one is made for each call.
    private static final long CLIENT_SECRET_MILLIS = 5 * 60 * 1000L;

    private final AppleClient appleClient;

    /**
     * The client secret: an ES256 JWT signed with the private key of the key file (PKCS#8 PEM, as
     * Apple issues it), iss = team id, sub = client id, aud = Apple's auth URL, kid = key id.
     */
    public String createClientSecret(String teamId, String clientId, String keyId, String keyPath, String authUrl) {
        try {
            String pem = Files.readString(Path.of(keyPath));
            String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            ECPrivateKey privateKey = (ECPrivateKey) KeyFactory.getInstance("EC")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
            Date now = new Date();
            return JWT.create()
                    .withKeyId(keyId)
                    .withIssuer(teamId)
                    .withIssuedAt(now)
                    .withExpiresAt(new Date(now.getTime() + CLIENT_SECRET_MILLIS))
                    .withAudience(authUrl)
                    .withSubject(clientId)
                    .sign(Algorithm.ECDSA256(privateKey));
        } catch (IOException | GeneralSecurityException | IllegalArgumentException | ClassCastException e) {
            log.error("[-] Apple client secret error", e);
            throw new BusinessException("APAP09", "Apple 서비스가 준비 중입니다. 잠시 후 다시 시도해 주세요. [APAP09]");
        }
    }

    /**
     * Exchanges the authorization code (form POST to the token endpoint) for the tokens, id_token
     * included.
     */
    public AppleProfileResponse getProfile(String code, String clientId, String clientSecret, String redirectUri) {
        Map<String, String> params = new AppleTokenRequest.Builder(AppleLoginGrant.AUTHORIZATION, clientId, clientSecret)
                .code(code)
                .build()
                .toMap();
        params.put("redirect_uri", redirectUri);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpRequestParam request = new HttpRequestParam.Builder(Scheme.HTTPS, AppleAPI.GET_PROFILE.getDomain().getHost(), HttpMethod.POST)
                .path(AppleAPI.GET_PROFILE.getPath().getPath())
                .headers(headers)
                .customBody(true)
                .postBody(toFormBody(params))
                .build();
        return appleClient.getResultData(appleClient.callAppleRestAPI(request, AppleProfileResponse.class));
    }

    /**
     * The claims of the id_token (JSON text: sub, email, ...). The token comes straight from Apple's
     * token endpoint over TLS, so it is read without checking its signature.
     */
    public String decodeFromIdToken(String idToken) {
        return new String(Base64.getUrlDecoder().decode(JWT.decode(idToken).getPayload()), StandardCharsets.UTF_8);
    }

    private static String toFormBody(Map<String, String> params) {
        return params.entrySet().stream()
                .filter(entry -> entry.getValue() != null)
                .map(entry -> URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "="
                        + URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
    }
}
