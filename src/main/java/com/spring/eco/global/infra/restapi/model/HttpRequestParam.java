/*
 * Holds the settings for one outgoing request: scheme, host, method, optional port and path,
 * params, headers, a raw body, and flags that steer how SimpleAPI builds the URL and body.
 * Instances are normally made through the nested Builder. Its constructors fix scheme, host and
 * method, and its chained setters fill in the rest before build() passes it to the Builder-taking
 * constructor. That constructor also normalizes: empty header maps are dropped, an unset
 * pureURLBuild becomes false, and a JSON POST gets its Content-Type header. The all-arguments
 * constructor copies its values without any of these steps.
 */
package com.spring.eco.global.infra.restapi.model;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

public class HttpRequestParam {
    /**
     * These three are fixed at construction; the other fields are neither final nor private, so
     * code in this package can change them after building.
     */
    private final Scheme scheme;
    private final String host;
    private final HttpMethod method;

    /**
     * Null, non-positive or 80 means no port appears in the URL.
     */
    Integer port;
    String path;
    /**
     * Query parameters for GET, or the source of the JSON body for POST when customBody is false.
     */
    Map<String, String> params;
    Map<String, String> headers;
    String postBody;
    /**
     * Acted on only in the constructor, and only for POST.
     */
    boolean requestJson;
    boolean debugMode;
    /**
     * When true, SimpleAPI joins GET query parameters without encoding and builds the URI with
     * encoding turned off.
     */
    boolean pureURLBuild;

    /**
     * When true, SimpleAPI sends postBody as the POST body instead of the params serialized to
     * JSON.
     */
    boolean customBody;
    public HttpRequestParam(Builder builder) {
        this.scheme = builder.scheme;
        this.host = builder.host;
        this.method = builder.method;
        this.port = builder.port;
        this.path = builder.path;
        this.params = builder.params;
        this.requestJson = builder.requestJson;
        this.debugMode = builder.debugMode;

        if (builder.headers != null && !builder.headers.isEmpty()) {
            // The builder's map is stored, not copied, so the Content-Type put below also lands in
            // the caller's map. An empty map leaves headers null.
            this.headers = builder.headers;
        }

        if (builder.pureURLBuild != null) {
            this.pureURLBuild = builder.pureURLBuild;
        } else {
            this.pureURLBuild = false;
        }

        // The put replaces an existing entry whose key is exactly "Content-Type"; a key with
        // different letter case stays alongside it.
        if (this.requestJson && this.method == HttpMethod.POST) {
            final String contentType =  "application/json;charset=UTF-8";
            if(this.headers == null){
                this.headers = new HashMap<>();
            }
            this.headers.put("Content-Type", contentType);
        }

        if (builder.postBody != null) {
            this.postBody = builder.postBody;
        }

        this.customBody = builder.customBody;
    }


    public Scheme getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Integer getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getPostBody() {
        return postBody;
    }

    public boolean isRequestJson() {
        return requestJson;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isPureURLBuild() {
        return pureURLBuild;
    }


    public boolean isCustomBody() {
        return customBody;
    }

    /**
     * Copies every value as given: no Content-Type is added and an empty header map is kept.
     */
    public HttpRequestParam(final Scheme scheme, final String host, final HttpMethod method, final Integer port, final String path, final Map<String, String> params, final Map<String, String> headers, final String postBody, final boolean requestJson, final boolean debugMode, final boolean pureURLBuild, final boolean customBody) {
        this.scheme = scheme;
        this.host = host;
        this.method = method;
        this.port = port;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.postBody = postBody;
        this.requestJson = requestJson;
        this.debugMode = debugMode;
        this.pureURLBuild = pureURLBuild;
        this.customBody = customBody;
    }

    public static class Builder {
        private final  Scheme scheme;
        private final  String host;
        private final  HttpMethod method;

        String code;
        Integer port;
        String path;
        Map<String, String> params;
        String postBody;
        /**
         * A Boolean so that "never set" can be told apart; the HttpRequestParam constructor turns
         * null into false.
         */
        private Boolean pureURLBuild;
        private Map<String, String> headers;
        boolean requestJson;
        boolean debugMode;
        boolean customBody;

        public Builder(Scheme scheme, String host, HttpMethod method, String code) {
            this.scheme = scheme;
            this.host = host;
            this.method = method;
            this.code = code;
        }

        public Builder(Scheme scheme, String host, HttpMethod method) {
            this.scheme = scheme;
            this.host = host;
            this.method = method;
        }

        /**
         * Splits an absolute URL. The scheme falls back to HTTP when Scheme.of gives null.
         * URI.getPort returns -1 for a missing port, which leaves port null, and an empty path
         * leaves path null. Any query string or fragment is not used. A string that URI.create
         * cannot parse throws IllegalArgumentException.
         */
        public Builder(String fullURL, HttpMethod method) {
            URI uri = URI.create(fullURL);
            this.scheme = (Scheme.of(uri.getScheme()) == null) ? Scheme.HTTP : Scheme.of(uri.getScheme());
            this.host = uri.getHost();
            this.method = method;

            int port = uri.getPort();
            if (port > 0) {
                this.port = port;
            }
            String path = uri.getPath();
            if (path != null && !path.isEmpty()) {
                this.path = path;
            }

        }

        /**
         * Integer.valueOf throws NumberFormatException when port is not a decimal number.
         */
        public Builder(Scheme scheme, String domain, String port, HttpMethod httpMethod) {
            this.scheme = scheme;
            this.host = domain;
            this.port = Integer.valueOf(port);
            this.method = httpMethod;
        }

        public Builder port(Integer port) {
            this.port = port;
            return this;
        }
        public Builder path(String path) {
            this.path = path;
            return this;
        }
        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder requestJson(boolean requestJson) {
            this.requestJson = requestJson;
            return this;
        }
        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder pureURLBuild(boolean pureURLBuild) {
            this.pureURLBuild = pureURLBuild;
            return this;
        }

        public Builder customBody(boolean customBody) {
            this.customBody = customBody;
            return this;
        }

        public Builder postBody(String postBody) {
            this.postBody = postBody;
            return this;
        }

        /**
         * Each call makes a new HttpRequestParam from the builder's current values.
         */
        public HttpRequestParam build() {
            return new HttpRequestParam(this);
        }
    }
}
