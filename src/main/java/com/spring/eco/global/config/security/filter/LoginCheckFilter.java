/*
 * Restores the login kept in the HTTP session into the Spring Security context when a request
 * arrives with none. The session attribute "_LOGIN_USER" holds a LoginSessionUser, which is parsed
 * into a LoginUser, wrapped in a LoginSecurityUser and set as a
 * UsernamePasswordAuthenticationToken. After that the header token and cookie are refreshed and
 * the attribute is removed. Login pages, login APIs and OPTIONS requests skip this, and every
 * other request continues down the chain whether or not a login was found.
 */
package com.spring.eco.global.config.security.filter;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.user.model.logs.LoginType;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.domain.user.service.UserService;
import com.spring.eco.global.config.security.consts.LoginPolicyConstants;
import com.spring.eco.global.error.exception.LoginUserParsingException;
import com.spring.eco.global.model.LoginSecurityUser;
import com.spring.eco.global.model.LoginSessionUser;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.lang.NonNull;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

@RequiredArgsConstructor
public class LoginCheckFilter extends OncePerRequestFilter {

	private static final Logger log = LoggerFactory.getLogger(LoginCheckFilter.class);
	private final UserService userService;
	private final ServletResponseUtil<RestResponse> restResponseUtil;

	@Override
	protected void doFilterInternal(@NonNull HttpServletRequest request, @NonNull HttpServletResponse response,
			@NonNull FilterChain filterChain) throws ServletException, IOException {
		if (HttpMethod.OPTIONS.name().equalsIgnoreCase(request.getMethod())) {
			filterChain.doFilter(request, response);
		}
		else {

			String uri = request.getRequestURI();
			// Substring test, so any URI containing these, such as "/page/login/find-id", skips
			// restoring the session login.
			if (uri.contains("/page/login") || uri.contains("/api/login")) {
				filterChain.doFilter(request, response);
				return;
			}

			// An existing authentication is left untouched; the session is only read when the
			// context is empty.
			if (SecurityContextHolder.getContext().getAuthentication() == null) {

				Authentication authentication = getAuthenticationFromSession(request);
				if (authentication != null) {

					SecurityContextHolder.getContext().setAuthentication(authentication);

					LoginSecurityUser loginSecurityUser = (LoginSecurityUser)authentication.getPrincipal();
					// The token and cookie are renewed for LoginPolicyConstants.MAX_AGE_SECONDS
					// for the user just restored.
					restResponseUtil.refreshHeaderTokenAndCookie(response, LoginPolicyConstants.MAX_AGE_SECONDS, loginSecurityUser.getLoginUser());

					HttpSession session = request.getSession();
					// Removed only after the Authentication is set, so the attribute is converted
					// at most once; a later request with an empty context finds nothing here and
					// stays unauthenticated.
					session.removeAttribute("_LOGIN_USER");
				}
			}
			filterChain.doFilter(request, response);
		}
	}

	/**
	 * Returns null when the session holds no login user; parse failures from parseUserDetails
	 * propagate instead and end the request with an exception.
	 */
	private Authentication getAuthenticationFromSession(HttpServletRequest request) {

		// getSession() with no argument creates a session when the request has none.
		HttpSession session = request.getSession();
		if (session == null) {
			log.warn("Session is null");
			return null;
		}

		LoginSessionUser loginUser = session.getAttribute("_LOGIN_USER") == null
			? null
			: (LoginSessionUser)session.getAttribute("_LOGIN_USER");
		if (loginUser == null) {
			log.debug("Session loginUser is null");
			return null;
		}

		return buildAuthentication(loginUser);
	}

	/**
	 * No credentials are kept in the token; the three-argument constructor marks it authenticated
	 * with the LoginSecurityUser's authorities.
	 */
	private Authentication buildAuthentication(@NonNull LoginSessionUser loginUser) throws LoginUserParsingException {
		LoginSecurityUser userDetails = parseUserDetails(loginUser);
		return new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
	}

	private LoginSecurityUser parseUserDetails(@NonNull LoginSessionUser loginUser) {
		LoginUser user;
		try {
			// A LoginUserParsingException is logged and rethrown, and a null result becomes a
			// NullPointerException, so either failure aborts the filter instead of setting a
			// half-built principal.
			user = LoginUser.of(loginUser);
		}
		catch (LoginUserParsingException e) {
			log.error("LoginUser parse error", e);
			throw e;
		}
		if (user == null) {
			log.error("LoginUser parse error");
			throw new NullPointerException("LoginUser parse error");
		}
		return new LoginSecurityUser(user);
	}

	private LoginSessionUser getLoginSessionUserByKey(long userKey) {

		UserDto user = new UserDto();
		user.setCbUserKey(userKey);
		BaseDto<UserDto> loginDto = BaseDto.<UserDto>builder().data(user).build();

		UserVo loginUser = userService.getUserInfoForLoginByKey(loginDto);

		return LoginSessionUser.of(loginUser);
	}

	private int updateLastLoginDate(long userKey, LoginType loginType, HttpServletRequest request) {
		UserDto user = new UserDto();
		user.setCbUserKey(userKey);
		BaseDto<UserDto> loginDto = BaseDto.<UserDto>builder().data(user).build();

		return userService.updateLastLoginDate(loginDto, loginType, request);
	}
}
