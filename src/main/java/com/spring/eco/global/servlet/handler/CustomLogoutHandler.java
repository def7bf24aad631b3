/*
 * On logout, looks for a "curautologin" cookie in the request and, if one exists and the
 * authentication yields a LoginUser, asks LogOutService to delete that user's auto-login token by
 * uuid. Failures and missing user data are only logged, so logout itself never fails here.
 */
package com.spring.eco.global.servlet.handler;

import com.spring.eco.domain.user.service.LogOutService;
import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.global.model.LoginUser;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;

/**
 * 로그아웃시 토큰 삭제 핸들러
 */
@Configuration
public class CustomLogoutHandler implements LogoutHandler {
	private static final Logger log = LoggerFactory.getLogger(CustomLogoutHandler.class);

	/** 로그아웃 서비스 */
	private final LogOutService logOutService;

	@Override
	public void logout(final HttpServletRequest request, final HttpServletResponse response, final Authentication authentication) {
		boolean requireDeleteAutoLoginToken = false;
		/** 쿠키에서 자동 로그인 쿠키가 존재할 경우 */
		final Cookie[] cookies = request.getCookies();
		// getCookies returns null when the request carries no cookies, which leaves the flag false
		// and skips token deletion.
		if (cookies != null) {
			for (final Cookie cookie : cookies) {
				if ("curautologin".equals(cookie.getName())) {
					requireDeleteAutoLoginToken = true;
					break;
				}
			}
		}
		if (requireDeleteAutoLoginToken) {
			if (authentication != null) {
				/** 로그인 사용자 정보 조회 */
				final LoginUser loginUser = UserInfoUtil.getLoginUser(authentication);
				if (loginUser != null) {

					/** 자동 로그인 토큰 제거*/
					final long userKey = loginUser.getUuid();
					final int result = this.logOutService.deleteAutoLoginToken(userKey);
					// A count of zero or less means no token was removed; it is logged, not
					// thrown.
					if (result <= 0) {
						log.error("로그아웃 process - 자동 로그인 쿠키 제거에 실패하였습니다. [CS-LOGOUT-003]");
					}

				} else {
					log.warn("로그아웃 process - 자동 로그인 쿠키 제거 : 사용자 정보가 없습니다. [CS-LOGOUT-001]");
				}
			} else {
				// Code 002 marks a missing Authentication, while 001 marks one that gave no
				// LoginUser.
				log.warn("로그아웃 process - 자동 로그인 쿠키 제거 : 사용자 정보가 없습니다. [CS-LOGOUT-002]");
			}

		}
	}

	public CustomLogoutHandler(final LogOutService logOutService) {
		super();
		this.logOutService = logOutService;
	}

}
