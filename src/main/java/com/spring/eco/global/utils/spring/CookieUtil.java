/*
 * Reads cookies from the request by name, and builds the cookies that go out in the response. The
 * saved id is encrypted with AesEncryptUtil under one fixed key on the way out and decrypted with
 * the same key on the way in. A cookie whose value cannot be decrypted or encrypted is logged and
 * turned into null, not thrown.
 */
package com.spring.eco.global.utils.spring;

import com.spring.eco.global.utils.encryption.aes.AesEncryptUtil;

import java.security.GeneralSecurityException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseCookie;

/**
 * The login page's cookies: the saved id (encrypted) and the auto-login token.
 */
public class CookieUtil {

    private static final Logger log = LoggerFactory.getLogger(CookieUtil.class);

    public static final String SAVE_ID_COOKIE = "cyberusersaveid";
    public static final String AUTO_LOGIN_COOKIE = "curautologin";

    /**
     * The same key is used both to encrypt and to decrypt. Changing it makes every saved-id cookie
     * already issued unreadable, so getDecryptSaveId returns null for them.
     */
    private static final String SAVE_ID_KEY = "cyberusersaveid-key";

    private CookieUtil() {
    }

    public static String getStringSaveIdCookie(HttpServletRequest request) {
        return getCookieValue(request, SAVE_ID_COOKIE);
    }

    public static String getAutoLoginTokenCookie(HttpServletRequest request) {
        return getCookieValue(request, AUTO_LOGIN_COOKIE);
    }

    /**
     * The saved id, or null when the cookie value cannot be decrypted.
     */
    public static String getDecryptSaveId(String encryptSaveId) {
        try {
            return AesEncryptUtil.decrypt(encryptSaveId, SAVE_ID_KEY);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            log.warn("saved id cookie cannot be decrypted : {}", e.getMessage());
            return null;
        }
    }

    /**
     * The saved-id cookie for the login page, or null when the id cannot be encrypted.
     */
    public static ResponseCookie createSaveIdCookie(String uid, long maxAgeSec, String contextPath) {
        try {
            // The path is scoped to contextPath + "/page/login", so the browser sends this cookie
            // only to the login page. httpOnly keeps it out of reach of page scripts.
            return ResponseCookie.from(SAVE_ID_COOKIE, AesEncryptUtil.encrypt(uid, SAVE_ID_KEY))
                    .path(contextPath + "/page/login")
                    .maxAge(maxAgeSec)
                    .httpOnly(true)
                    .build();
        } catch (GeneralSecurityException e) {
            log.error("saved id cookie cannot be created", e);
            return null;
        }
    }

    public static ResponseCookie expireCookie(String name, String path) {
        // maxAge 0 asks the browser to delete the cookie now. Name and path must match the ones it
        // was set with, or a different cookie is targeted.
        return ResponseCookie.from(name, "").path(path).maxAge(0).build();
    }

    private static String getCookieValue(HttpServletRequest request, String name) {
        // The servlet API gives null here when the request carries no cookies.
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // If several cookies share the name, the first one in the array wins.
                if (name.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }
}
