/*
 * Builds and sends one HTTP request through the injected RestTemplate, using the settings in an
 * HttpRequestParam. getRequestURL builds the base URL. GET query parameters are either encoded by
 * UriComponentsBuilder or, when pureURLBuild is set, joined raw. Headers are copied from the
 * param, and a POST body is either the caller's string or the params map serialized to JSON. Only
 * GET and POST are accepted, and the final URI is picked from three ways of building it before
 * exchange sends the request.
 */
package com.spring.eco.global.infra.restapi.component;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.net.URI;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.DefaultUriBuilderFactory;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class SimpleAPI {
    private static final Logger log = LoggerFactory.getLogger(SimpleAPI.class);
    private final RestTemplate restTemplate;

    /**
     * Used only to turn the params map into a JSON POST body.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Same as call, with the response body read as a String.
     */
    public ResponseEntity<String> callByString(HttpRequestParam param) throws IllegalArgumentException, JsonProcessingException {
        return call(param, String.class);
    }

    public <T> ResponseEntity<T> call(HttpRequestParam param, Class<T> responseType) throws IllegalArgumentException, JsonProcessingException {
        String domainURL = getRequestURL(param);
        String requestURI;
        // Set when the URL has already been fully encoded.
        URI encodedURI = null;

        // Query parameters are added only for GET with a non-empty map. For POST they become the
        // body instead, and for any other method the URL is still built before the method is
        // rejected below.
        if (HttpMethod.GET == param.getMethod() && param.getParams() != null && !param.getParams().isEmpty()) {
            if (!param.isPureURLBuild()) {
                UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromHttpUrl(domainURL);
                param.getParams().forEach(uriBuilder::queryParam);
                uriBuilder.build();
                // Encoding here fixes the URI once; a non-null encodedURI is then sent as is, and
                // the other expansion paths are skipped.
                encodedURI = uriBuilder.build().encode().toUri();
                requestURI = encodedURI.toString();
            } else {
                // No encoding is applied: {a=1, b=x y} gives "a=1&b=x y", in the map's own
                // iteration order.
                String query = toQueryParams(param.getParams());
                requestURI = domainURL + "?" + query;
            }

        } else {
            requestURI = domainURL;
        }


        if (param.isDebugMode()) {
            log.info("request url : {}", requestURI);
        }

        HttpHeaders headers = new HttpHeaders();

        if (param.getHeaders() != null && !param.getHeaders().isEmpty()) {
            // HttpHeaders.add appends rather than replaces, so each map entry becomes one value of
            // its header.
            param.getHeaders().forEach(headers::add);
        }

        HttpEntity<String> entity;

        if (HttpMethod.POST == param.getMethod()) {
            String body;
            try {
                // With customBody the params map is ignored for the body, and postBody is sent as
                // given, which may be null.
                if (param.isCustomBody()) {
                    body = param.getPostBody();
                } else {
                    body = objectMapper.writeValueAsString(param.getParams());
                }
            } catch (JsonProcessingException e) {
                log.error("request body convert error", e);
                // Rethrown as IllegalArgumentException, so HttpApiClient reports it as HPAP01
                // rather than HPAP02.
                throw new IllegalArgumentException("Not supported request body [ " + param.getParams() + " ]");
            }
            entity = new HttpEntity<>(body, headers);

        } else if (HttpMethod.GET == param.getMethod()) {

            // A GET carries headers only, with no body.
            entity = new HttpEntity<>(headers);
        } else {
            throw new IllegalArgumentException("Not supported http method [ " + param.getMethod() + " ]");
        }

        // Builds the URI without any encoding, so the query string from toQueryParams is
        // sent exactly as joined.
        URI uri;
        if (encodedURI != null) {
            uri = encodedURI;
        } else if (param.isPureURLBuild()) {
            DefaultUriBuilderFactory uriBuilderFactory = new DefaultUriBuilderFactory();
            uriBuilderFactory.setEncodingMode(DefaultUriBuilderFactory.EncodingMode.NONE);
            uri = uriBuilderFactory.expand(requestURI);
        } else {
            // Default path: the RestTemplate's own URI template handler, with no variables
            // supplied.
            uri = restTemplate.getUriTemplateHandler().expand(requestURI);
        }

        // HTTP error statuses and I/O failures surface here as RestTemplate exceptions, which
        // HttpApiClient maps to error codes.
        ResponseEntity<T> responseEntity = restTemplate.exchange(uri, param.getMethod(), entity, responseType);

        return responseEntity;
    }


    private String getRequestURL(HttpRequestParam param) {
        String scheme = param.getScheme().toString().toLowerCase();
        String host = param.getHost();
        String port = (param.getPort() == null || param.getPort() <= 0 || param.getPort() == 80) ? "" : ":" + param.getPort();
        String path = param.getPath() != null ? param.getPath() : "";

        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }

        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        return scheme + "://" + host + port + "/" + path;
    }

    /**
     * Key and value are concatenated as they are; a null value becomes the text "null".
     */
    private String toQueryParam(String key, String value) {
        return key + "=" + value;
    }

    private String toQueryParams(Map<String, String> params) {
        return params.entrySet().stream().map(entry -> toQueryParam(entry.getKey(), entry.getValue())).collect(Collectors.joining("&"));
    }

    public SimpleAPI(final RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }
}
