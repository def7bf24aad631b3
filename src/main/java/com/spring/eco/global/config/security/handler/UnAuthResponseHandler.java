/*
 * Writes the response for a request refused by login or permission checks, choosing between a JSON
 * error body and a page response. URIs containing "/api" get a RestErrorResponse built from the
 * LoginAuthorizeStatus and message. Page requests that are NOT_LOGIN are redirected to the login
 * page, and other page refusals get a 401 error. The shorter overloads fill in a default message
 * and delegate to the fuller ones.
 */
package com.spring.eco.global.config.security.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.error.exception.UnauthorizedException;
import com.spring.eco.global.error.model.HttpErrorResponse;
import com.spring.eco.global.error.model.RestErrorResponse;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class UnAuthResponseHandler {

	private static final Logger log = LoggerFactory.getLogger(UnAuthResponseHandler.class);

	private final ObjectMapper objectMapper;
	private final ServletResponseUtil<RestErrorResponse> restResponseUtil;

	public void handleUnAuthorizeRequest(HttpServletRequest request, HttpServletResponse response,
		LoginAuthorizeStatus authorizeStatus, String customMessage) throws IOException {

		// Substring test on the full URI, so "/page/apidocs" is also treated as an API request.
		if (request.getRequestURI().contains("/api")) {
			// A null message falls back to the status's own message through the two-argument
			// overload.
			if (customMessage == null) {
				responseUnauthorizedJson(response, authorizeStatus);
			}
			else {
				responseUnauthorizedJson(response, authorizeStatus, customMessage);
			}
		}
		else {
			// For NOT_LOGIN on pages, the answer is a redirect to the login page. A non-empty
			// message is first stored in the session under "AUTH_ERROR_MESSAGE".
			if (LoginAuthorizeStatus.NOT_LOGIN == authorizeStatus) {
				if (!EcoStringUtil.isEmpty(customMessage)) {
					request.getSession().setAttribute("AUTH_ERROR_MESSAGE", customMessage);
				}
				// The redirect keeps the context path; with context "/eco" it goes to
				// "/eco/page/login".
				response.sendRedirect(request.getContextPath() + "/page/login");
			}
			else {
				if (customMessage == null) {
					responseUnauthorizedPage(response);
				}
				else {
					responseUnauthorizedPage(response, customMessage);
				}
			}
		}
	}

	public void handleUnAuthorizeRequest(HttpServletRequest request, HttpServletResponse response,
		LoginAuthorizeStatus authorizeStatus) throws IOException {
		handleUnAuthorizeRequest(request, response, authorizeStatus, null);
	}

	public void responseUnauthorizedPage(HttpServletResponse response, String message) throws IOException {

		// sendError commits the response, so nothing may be written to it afterwards.
		response.sendError(HttpServletResponse.SC_UNAUTHORIZED, message);
	}

	public void responseUnauthorizedPage(HttpServletResponse response) throws IOException {
		responseUnauthorizedPage(response, "Unauthorized");
	}

	public void responseUnauthorizedJson(HttpServletResponse response, LoginAuthorizeStatus loginAuthorizeStatus,
		String message) throws IOException {

		// The error code and text come from UnauthorizedException, and
		// ServletResponseUtil.writeBody serializes the wrapper with the given ObjectMapper.
		HttpErrorResponse httpErrorResponse = UnauthorizedException.getRestErrorResponse(loginAuthorizeStatus, message);

		RestErrorResponse restErrorResponse = new RestErrorResponse(httpErrorResponse);

		restResponseUtil.writeBody(response, objectMapper, restErrorResponse);
		// Flushing commits the response, so later filters cannot change its status or headers.
		response.getWriter().flush();
	}

	public void responseUnauthorizedJson(HttpServletResponse response, LoginAuthorizeStatus loginAuthorizeStatus)
		throws IOException {

		responseUnauthorizedJson(response, loginAuthorizeStatus, loginAuthorizeStatus.getMessage());
	}
}
