/*
 * Sets the current Spring Security authentication from a LoginUser. updateAuthentication wraps the
 * user in a LoginSecurityUser, builds a UsernamePasswordAuthenticationToken from it and puts that
 * token in the SecurityContextHolder's context.
 */
package com.spring.eco.global.config.security.util;

import com.spring.eco.global.model.LoginSecurityUser;
import com.spring.eco.global.model.LoginUser;

import lombok.NonNull;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class SecurityAuthUtil {
    /**
     * The three-argument token constructor marks the token authenticated. It has null credentials
     * and takes the LoginSecurityUser's authorities.
     */
    private static Authentication updatedAuthentication(@NonNull LoginUser loginUser) {
        LoginSecurityUser secuUser = new LoginSecurityUser(loginUser);
        // principal, credentials, authorities
        return new UsernamePasswordAuthenticationToken(secuUser, null, secuUser.getAuthorities());
    }

    public static void updateAuthentication(@NonNull LoginUser loginUser) {
        Authentication authentication = updatedAuthentication(loginUser);
        // Overwrites any authentication already in the context.
        SecurityContextHolder.getContext().setAuthentication(authentication);
    }
}
