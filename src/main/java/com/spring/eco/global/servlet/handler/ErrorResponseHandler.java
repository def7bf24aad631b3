package com.spring.eco.global.servlet.handler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;

/**
 * Answers a request whose endpoint does not exist: the container's 404, which the error
 * controller renders as JSON for the API and as the error page otherwise.
 */
@Component
public class ErrorResponseHandler {

    public void responseNotFound(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.sendError(HttpServletResponse.SC_NOT_FOUND);
    }
}
