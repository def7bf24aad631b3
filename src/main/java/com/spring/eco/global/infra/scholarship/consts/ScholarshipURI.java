package com.spring.eco.global.infra.scholarship.consts;

import org.springframework.http.HttpMethod;

/**
 * Paths of the scholarship gateway: the token issue (and renewal) and the open-API data call. Both
 * are GET, because SimpleAPI puts params in the query string only for GET.
 */
public enum ScholarshipURI {

    GET_ACCESS_TOKEN("/tokenrequest.do", HttpMethod.GET),
    GET_OPENAPI_DATA("/openapicall.do", HttpMethod.GET);

    private final String path;
    private final HttpMethod method;

    ScholarshipURI(String path, HttpMethod method) {
        this.path = path;
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
        return method;
    }
}
