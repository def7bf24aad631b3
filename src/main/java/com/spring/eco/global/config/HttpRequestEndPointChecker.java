package com.spring.eco.global.config;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;
import org.springframework.web.util.ServletRequestPathUtils;

/**
 * Tells whether a request names a mapped endpoint of the program.
 */
@Component
public class HttpRequestEndPointChecker {

    private final RequestMappingHandlerMapping handlerMapping;

    public HttpRequestEndPointChecker(@Qualifier("requestMappingHandlerMapping") RequestMappingHandlerMapping handlerMapping) {
        this.handlerMapping = handlerMapping;
    }

    public boolean isEndpointExist(HttpServletRequest request) {
        try {
            if (!ServletRequestPathUtils.hasParsedRequestPath(request)) {
                // outside the dispatcher, the path the mapping matches is not parsed yet
                ServletRequestPathUtils.parseAndCache(request);
            }
            return handlerMapping.getHandler(request) != null;
        } catch (HttpRequestMethodNotSupportedException e) {
            // the path is mapped, for other methods
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
