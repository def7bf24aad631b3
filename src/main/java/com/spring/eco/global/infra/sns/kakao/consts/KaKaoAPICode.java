/*
 * Pairs the OAuth response-type value "code" with the HTTP method GET in a single constant, and
 * returns them through getters.
 */
package com.spring.eco.global.infra.sns.kakao.consts;

import org.springframework.http.HttpMethod;

public enum KaKaoAPICode {
    KAKAO_RESPONSE_TYPE("code", HttpMethod.GET);

    final String code;
    final HttpMethod httpMethod;

    KaKaoAPICode(String code, HttpMethod httpMethod) {
        this.code = code;
        this.httpMethod = httpMethod;
    }

    public String getCode() {
        return code;
    }

    public HttpMethod getHttpMethod(){
        return httpMethod;
    }

}
