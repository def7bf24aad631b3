/*
 * Checks each non-OPTIONS request from an authenticated user against account flags and URI-level
 * permissions. Excluded paths pass at once. Otherwise, pending terms re-agreement, forced password
 * resets and a login-time password change each redirect to their own page. Last,
 * APIAuthorizationHandler finds the level rule for the URI, and UnAuthResponseHandler answers
 * NO_RIGHT when the user's level is missing from it. Absent or anonymous authentication skips
 * every check.
 */
package com.spring.eco.global.config.security.filter;

import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.config.security.handler.APIAuthorizationHandler;
import com.spring.eco.global.config.security.handler.UnAuthResponseHandler;
import com.spring.eco.global.config.security.model.UserRoleByURI;
import com.spring.eco.global.error.model.RestErrorResponse;
import com.spring.eco.global.model.LoginSecurityUser;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.UrlPathHelper;

@RequiredArgsConstructor
public class CustomAuthFilter extends OncePerRequestFilter {

	private static final Logger log = LoggerFactory.getLogger(CustomAuthFilter.class);

	private static final UrlPathHelper URL_PATH_HELPER = new UrlPathHelper();

	private final UnAuthResponseHandler unAuthResponseHandler;
	private final APIAuthorizationHandler apiAuthorizationHandler;

	private final ServletResponseUtil<RestErrorResponse> restResponseUtil;

	@Override
	protected void doFilterInternal(@NonNull HttpServletRequest request, @NonNull HttpServletResponse response,
			@NonNull FilterChain filterChain) throws ServletException, IOException {

		// Preflight OPTIONS requests skip every check below.
		if (HttpMethod.OPTIONS.name().equalsIgnoreCase(request.getMethod())) {
			filterChain.doFilter(request, response);
		}
		else {

			Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
			if (authentication == null || authentication instanceof AnonymousAuthenticationToken) {
				log.debug("authentication is null");
			}
			else {

				log.debug("authentication is not null");

				// Any other authentication must be a UsernamePasswordAuthenticationToken with a
				// LoginSecurityUser principal, such as LoginCheckFilter builds; another type fails
				// these casts with ClassCastException.
				UsernamePasswordAuthenticationToken authenticationToken = (UsernamePasswordAuthenticationToken)authentication;

				LoginSecurityUser securityUser = (LoginSecurityUser)authenticationToken.getPrincipal();

				LoginUser loginUser = securityUser.getLoginUser();

				// Paths exempt from the flag redirects and the level check, so the pages and APIs
				// for clearing those flags stay reachable.
				String[] excludeURI = new String[] {
					"/error",
					"/common/captcha", // 캡차 이미지 요청 시 예외
					"/page/users/check-authme/proc",
					"/api/users/edit/change-pw",
					"/api/users/edit/authme",
					"/api/users/edit/phone",
					"/api/users/edit/reagree",
					"/api/token/check",
					"/api/search/ebookActive",
					"/api/common/app/logging", // 클라이언트 로그 적재 예외
				};

				String requestPath = URL_PATH_HELPER.getPathWithinApplication(request);
				for (String uri : excludeURI) {
					// Matches the whole path or a sub-path only: "/api/token/check" and
					// "/api/token/check/x" pass, "/api/token/checked" does not. The context path
					// is stripped first.
					if (requestPath.equals(uri) || requestPath.startsWith(uri + "/")) {
						// The inherited OncePerRequestFilter.doFilter finds this request already
						// marked as filtered and hands it straight to the chain.
						doFilter(request, response, filterChain);
						return;
					}
				}

				YesOrNo isNeedReAgree = loginUser.getRequireAgreeTermsYn();
				// The substring test on the full URI lets the target page itself through, which
				// keeps the redirect from looping.
				if (YesOrNo.YES == isNeedReAgree && !request.getRequestURI().contains("/page/users/private-agree")) {
					restResponseUtil.sendRedirect(request, response, "/page/users/private-agree");
					return;
				}

				YesOrNo isNeedResetPassword = loginUser.getPasswordResetYn();
				if (YesOrNo.YES == isNeedResetPassword && !request.getRequestURI().contains("/page/users/change-password")) {
					restResponseUtil.sendRedirect(request, response, "/page/users/change-password?type=f");
					return;
				}

				YesOrNo isNeedResetAdminPassword = loginUser.getIsManagerPasswordReset();
				// Same page as the reset above, marked type=a; when both flags are set the earlier
				// check wins and type=f is sent.
				if (YesOrNo.YES == isNeedResetAdminPassword && !request.getRequestURI().contains("/page/users/change-password")) {
					restResponseUtil.sendRedirect(request, response, "/page/users/change-password?type=a");
					return;
				}

				YesOrNo isNeedChangePassword = loginUser.getRequirePasswordChangeYn();
				// Forced only when the Referer names the login page; with no Referer, or another
				// one, the request falls through to the level check.
				if (YesOrNo.YES == isNeedChangePassword && !request.getRequestURI().contains("/page/users/change-password")) {

					String referer = request.getHeader("Referer");
					if (referer != null && referer.contains("/page/login")) {
						restResponseUtil.sendRedirect(request, response, "/page/users/change-password?type=p");
						return;
					}
				}

				UserRoleByURI userRoleByURI = apiAuthorizationHandler.possibleLevelSearch(request);

				// A null rule means no pattern matched, so any level is allowed.
				if (userRoleByURI != null && apiAuthorizationHandler.isImpossible(loginUser.getUserLevel(), userRoleByURI)) {
					log.info("request uri : {}", request.getRequestURI());

					LoginAuthorizeStatus authorizeStatus = LoginAuthorizeStatus.NO_RIGHT;

					unAuthResponseHandler.handleUnAuthorizeRequest(request, response, authorizeStatus);

					return;
				}
			}
			doFilter(request, response, filterChain);
		}
	}

}
