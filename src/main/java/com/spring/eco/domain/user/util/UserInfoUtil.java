/*
 * Static helpers for the logged-in user. getLoginUser builds a LoginUser only when the principal
 * is a username-password token whose inner principal is a LoginSecurityUser, and returns null
 * otherwise, a null principal included. createRandomPassword draws from SecureRandom using
 * alphabets without l, o, 0 and 1.
 */
package com.spring.eco.domain.user.util;

import com.spring.eco.global.model.LoginSecurityUser;
import com.spring.eco.global.model.LoginUser;

import java.security.Principal;
import java.security.SecureRandom;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;

/**
 * 로그인 회원 정보 유틸
 */
public class UserInfoUtil {

    private static final String PASSWORD_LETTERS = "abcdefghijkmnpqrstuvwxyz";
    private static final String PASSWORD_DIGITS = "23456789";
    private static final String PASSWORD_SPECIALS = "!@#$%^*";

    private UserInfoUtil() {
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public static LoginUser getLoginUser(Principal principal) {
        if (principal instanceof UsernamePasswordAuthenticationToken
                && ((UsernamePasswordAuthenticationToken) principal).getPrincipal() instanceof LoginSecurityUser) {
            return LoginUser.of(principal);
        }
        return null;
    }

    /**
     * A temporary password of ten characters: letters, digits and a special character, no
     * character three times in a row.
     */
    public static String createRandomPassword() {
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        String all = PASSWORD_LETTERS + PASSWORD_DIGITS;
        // Positions 0 to 2 are always one letter, one digit and one special character, in that
        // order, and no special character appears after that because all holds only letters and
        // digits.
        password.append(PASSWORD_LETTERS.charAt(random.nextInt(PASSWORD_LETTERS.length())));
        password.append(PASSWORD_DIGITS.charAt(random.nextInt(PASSWORD_DIGITS.length())));
        password.append(PASSWORD_SPECIALS.charAt(random.nextInt(PASSWORD_SPECIALS.length())));
        // Seven more draws bring the length from 3 to 10.
        while (password.length() < 10) {
            char next = all.charAt(random.nextInt(all.length()));
            // A draw equal to the previous character is discarded and drawn again, so no character
            // appears twice in a row.
            if (next != password.charAt(password.length() - 1)) {
                password.append(next);
            }
        }
        return password.toString();
    }
}
