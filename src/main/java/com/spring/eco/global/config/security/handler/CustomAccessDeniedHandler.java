/*
 * Decides the response when Spring Security denies access. Requests to URIs with no endpoint get a
 * not-found response from ErrorResponseHandler. CSRF token failures go to UnAuthResponseHandler as
 * NOT_VALID_CSRF, and every other denial uses the inherited AccessDeniedHandlerImpl behaviour.
 */
package com.spring.eco.global.config.security.handler;

import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.config.HttpRequestEndPointChecker;
import com.spring.eco.global.servlet.handler.ErrorResponseHandler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandlerImpl;
import org.springframework.security.web.csrf.InvalidCsrfTokenException;
import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class CustomAccessDeniedHandler extends AccessDeniedHandlerImpl {
	private static final Logger log = LoggerFactory.getLogger(CustomAccessDeniedHandler.class);
	private final HttpRequestEndPointChecker endPointChecker;
	private final UnAuthResponseHandler unAuthResponseHandler;
	private final ErrorResponseHandler errorResponseHandler;

	@Override
	public void handle(HttpServletRequest request, HttpServletResponse response,
			AccessDeniedException accessDeniedException) throws IOException, ServletException {

		log.debug("CustomAccessDeniedHandler.handle() is called : {}", request.getRequestURI());

		// Endpoint existence is checked first, so a denied request to an unknown path reports
		// not-found even when the cause was a CSRF failure.
		if (endPointChecker.isEndpointExist(request)) {
			if (accessDeniedException instanceof InvalidCsrfTokenException) {

				log.info("InvalidCsrfTokenException is occurred");
				log.info("request uri : {}", request.getRequestURI());

				LoginAuthorizeStatus authorizeStatus = LoginAuthorizeStatus.NOT_VALID_CSRF;

				// UnAuthResponseHandler answers with a JSON body for URIs containing "/api" and
				// with a 401 error for pages.
				unAuthResponseHandler.handleUnAuthorizeRequest(request, response, authorizeStatus);
			}
			else {
				// AccessDeniedHandlerImpl sends a 403 error unless an error page has been set on
				// it.
				super.handle(request, response, accessDeniedException);
			}
		}
		else {
			errorResponseHandler.responseNotFound(request, response);
		}
	}

}
