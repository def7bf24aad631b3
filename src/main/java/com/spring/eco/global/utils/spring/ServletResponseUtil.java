/*
 * Writes answers straight to a servlet response: cache-disabling headers, redirects resolved
 * against the context path, a ResponseEntity's status with its body as UTF-8 JSON, and a freshly
 * signed HMAC256 JWT sent both as a Bearer Authorization header and as an httpOnly cookie. The
 * methods keep no state of their own. The injected CustomProperty only supplies the signing
 * secret. Each method can be called alone, but writeBody writes to the response writer, so the
 * header setters belong before it.
 */
package com.spring.eco.global.utils.spring;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.config.spring.CustomProperty;
import com.spring.eco.global.model.LoginUser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseCookie;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

/**
 * Writes answers straight to the servlet response, outside the controllers.
 */
@RequiredArgsConstructor
@Component
public class ServletResponseUtil<T extends ResponseEntity<?>> {

    /**
     * Name of the cookie that refreshHeaderTokenAndCookie sets, shared with code that reads the
     * token back.
     */
    public static final String ACCESS_TOKEN_COOKIE = "accessToken";

    private final CustomProperty customProperty;

    public void setNoCache(HttpServletResponse response) {
        response.setHeader(HttpHeaders.CACHE_CONTROL, "no-cache, no-store, must-revalidate");
        response.setHeader(HttpHeaders.PRAGMA, "no-cache");
        response.setDateHeader(HttpHeaders.EXPIRES, 0);
    }

    /**
     * Redirects to a path of this program.
     */
    public void sendRedirect(HttpServletRequest request, HttpServletResponse response, String appPath) throws IOException {
        // appPath is taken to start with "/": a context path "/eco" and "/page/main" give
        // "/eco/page/main".
        response.sendRedirect(request.getContextPath() + appPath);
    }

    /**
     * The entity's status, and its body as JSON.
     */
    public void writeBody(HttpServletResponse response, ObjectMapper objectMapper, T entity) throws IOException {
        response.setStatus(entity.getStatusCodeValue());
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        // Only the body is serialized; headers carried by the entity are not copied to the
        // response.
        response.getWriter().write(objectMapper.writeValueAsString(entity.getBody()));
    }

    /**
     * A fresh signed token of the login user, as the Authorization header and as a cookie.
     */
    public void refreshHeaderTokenAndCookie(HttpServletResponse response, int maxAgeSec, LoginUser loginUser) {
        // The 1000L keeps the product in long arithmetic, so a large maxAgeSec cannot overflow
        // int. For example, 3600 seconds puts the expiry 3,600,000 ms after now.
        String token = JWT.create()
                .withSubject(loginUser.getUniqueIdentifier())
                .withPayload(loginUser.createClaims())
                .withExpiresAt(new Date(System.currentTimeMillis() + maxAgeSec * 1000L))
                .sign(Algorithm.HMAC256(customProperty.getJwtSecretKey()));
        response.setHeader(HttpHeaders.AUTHORIZATION, "Bearer " + token);
        // The cookie's max-age uses the same maxAgeSec as the token's expiry, so both lapse
        // together, and path "/" sends it on every request to the site.
        ResponseCookie cookie = ResponseCookie.from(ACCESS_TOKEN_COOKIE, token)
                .path("/")
                .maxAge(maxAgeSec)
                .httpOnly(true)
                .build();
        response.addHeader(HttpHeaders.SET_COOKIE, cookie.toString());
    }
}
