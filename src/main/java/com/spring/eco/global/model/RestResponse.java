package com.spring.eco.global.model;

import org.springframework.http.CacheControl;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

/**
 * 200 answer of the REST API: the body is the data as given (a list, map, VO, paging result, text
 * or nothing).
 */
public class RestResponse extends ResponseEntity<Object> {

    public RestResponse(Object data) {
        super(data, HttpStatus.OK);
    }

    private RestResponse(Object data, MultiValueMap<String, String> headers) {
        super(data, headers, HttpStatus.OK);
    }

    /**
     * 200 without a body.
     */
    public static RestResponse OK() {
        return new RestResponse(null);
    }

    /**
     * 200 whose body clients may cache as the given Cache-Control says.
     */
    public static RestResponse cacheResponse(String body, CacheControl cacheControl) {
        HttpHeaders headers = new HttpHeaders();
        headers.setCacheControl(cacheControl);
        return new RestResponse(body, headers);
    }
}
