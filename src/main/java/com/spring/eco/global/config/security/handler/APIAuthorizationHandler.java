/*
 * Maps a request URI to the user levels allowed for it, using the ordered pattern list in APIAuth
 * and Spring's AntPathMatcher. CustomAuthFilter first looks up the rule, then asks whether the
 * user's level falls outside it.
 */
package com.spring.eco.global.config.security.handler;

import com.spring.eco.domain.user.model.code.UserLevel;
import com.spring.eco.global.config.security.model.APIAuth;
import com.spring.eco.global.config.security.model.UserRoleByURI;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;

@Component
public class APIAuthorizationHandler {

	private final APIAuth apiAuth;
	private final AntPathMatcher antPathMatcher;

	public APIAuthorizationHandler() {
		this.apiAuth = new APIAuth();
		this.antPathMatcher = new AntPathMatcher();
	}

	/**
	 * First match wins, so specific patterns must come before broader ones in the list. The URI
	 * tested includes the context path, and null is returned when nothing matches.
	 */
	public UserRoleByURI possibleLevelSearch(@NonNull HttpServletRequest request) {
		UserRoleByURI userRoleByURI = null;
		for (UserRoleByURI authEntry : apiAuth.getAuthList()) {
			if (antPathMatcher.match(authEntry.getRequiredAuthURIPattern(), request.getRequestURI())) {
				userRoleByURI = authEntry;
				break;
			}
		}
		return userRoleByURI;
	}

	/**
	 * isAvailable and isImpossible are exact complements, comparing enum levels by identity; an
	 * empty level list refuses every user.
	 */
	public boolean isAvailable(UserLevel userLevel, UserRoleByURI userRoleByURI) {
		return Arrays.stream(userRoleByURI.getUserLevels()).anyMatch(availableLevel -> availableLevel == userLevel);
	}

	public boolean isImpossible(UserLevel userLevel, UserRoleByURI userRoleByURI) {
		return Arrays.stream(userRoleByURI.getUserLevels()).noneMatch(availableLevel -> availableLevel == userLevel);
	}
}
