/*
 * Builds the query parameters for one scholarship-search call. Callers create a Builder with the
 * five required values (client id, token, version, action, and a ScienceTargetType whose code
 * becomes target), chain any optional setters, then call build(). The request copies every builder
 * field once and can't be changed afterwards, except through the shared searchQuery map. toMap()
 * turns the request into a flat String map: searchQuery is serialized to JSON and URL-encoded into
 * a single value, paging and grouping get defaults, and the other optional keys are added only
 * when non-empty.
 */
package com.spring.eco.global.infra.scholarship.model.request;

import com.google.gson.JsonObject;
import com.spring.eco.global.infra.scholarship.model.ScienceTargetType;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenApiRequest {

    private static final Logger log = LoggerFactory.getLogger(OpenApiRequest.class);
    private final String client_id;
    private final String token;
    private final String version;
    private final String action;
    private final String target;
    /**
     * This is the same map object the caller passed to the builder, so entries changed after
     * build() still show up in the next toMap().
     */
    private final Map<String, String> searchQuery;

    private final String sortField;
    private final String curPage;
    private final String rowCount;
    private final String session_id;
    private final String include;
    private final String exclude;
    private final String grouping;


    public OpenApiRequest(Builder builder) {
        this.client_id = builder.client_id;
        this.token = builder.token;
        this.version = builder.version;
        this.action = builder.action;
        this.target = builder.target;
        this.searchQuery = builder.searchQuery;
        this.sortField = builder.sortField;
        this.curPage = builder.curPage;
        this.rowCount = builder.rowCount;
        this.session_id = builder.session_id;
        this.include = builder.include;
        this.exclude = builder.exclude;
        this.grouping = builder.grouping;
    }


    /**
     * Returns a new HashMap on each call, so key order is not kept. Required values are put even
     * when null. searchQuery must be set: a null map makes the forEach below throw
     * NullPointerException.
     */
    public Map<String, String> toMap() throws UnsupportedEncodingException {
        Map<String, String> hashMap = new HashMap<>();

        JsonObject jsonObject = new JsonObject();
        // Each entry becomes a string property, so values stay quoted text; for example, the map
        // {a=b} serializes to {"a":"b"}.
        searchQuery.forEach(jsonObject::addProperty);

        String searchQueryStr = jsonObject.toString();
        log.debug("searchQueryStr : {}", searchQueryStr);
        // Encodes the whole JSON text as one form value: {"a":"b"} becomes
        // %7B%22a%22%3A%22b%22%7D, and a space becomes +.
        String urlEncoded = URLEncoder.encode(searchQueryStr, StandardCharsets.UTF_8);

        hashMap.put("client_id", client_id);
        hashMap.put("token", token);
        hashMap.put("version", version);
        hashMap.put("action", action);
        hashMap.put("target", target);
        hashMap.put("searchQuery", urlEncoded);
        // Only null triggers these defaults of page 1 and 10 rows; an empty string is sent as it
        // is.
        hashMap.put("curPage", curPage == null ? "1" : curPage);
        hashMap.put("rowCount", rowCount == null ? "10" : rowCount);

        // These four optional keys are left out entirely, rather than sent blank, when
        // EcoStringUtil.isEmpty reports them empty.
        if (!EcoStringUtil.isEmpty(sortField)) {
            hashMap.put("sortField", sortField);
        }

        if (!EcoStringUtil.isEmpty(session_id)) {
            hashMap.put("session_id", session_id);
        }

        if (!EcoStringUtil.isEmpty(include)) {
            hashMap.put("include", include);
        }

        if (!EcoStringUtil.isEmpty(exclude)) {
            hashMap.put("exclude", exclude);
        }

        // Unlike the keys above, grouping is always present and falls back to N when null.
        hashMap.put("grouping", grouping == null ? "N" : grouping);

        return hashMap;
    }


    public String getClient_id() {
        return client_id;
    }

    public String getToken() {
        return token;
    }

    public String getVersion() {
        return version;
    }

    public String getAction() {
        return action;
    }

    public String getTarget() {
        return target;
    }

    public Map<String, String> getSearchQuery() {
        return searchQuery;
    }

    public String getSortField() {
        return sortField;
    }

    public String getCurPage() {
        return curPage;
    }

    public String getRowCount() {
        return rowCount;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getInclude() {
        return include;
    }

    public String getExclude() {
        return exclude;
    }

    public String getGrouping() {
        return grouping;
    }

    public static class Builder {

        private final String client_id;
        private final String token;
        private final String version;
        private final String action;
        private final String target;
        private Map<String, String> searchQuery;
        private String sortField;
        private String curPage;
        private String rowCount;
        private String session_id;
        private String include;
        private String exclude;
        private String grouping;

        /**
         * client_id, token, version, action and target are final and can only be set here. target
         * stores the code from ScienceTargetType, so a null target throws NullPointerException.
         */
        public Builder(String client_id, String token, String version, String action, ScienceTargetType target) {
            this.client_id = client_id;
            this.token = token;
            this.version = version;
            this.action = action;
            this.target = target.getCode();
        }


        public Builder searchQuery(Map<String, String> searchQuery) {
            this.searchQuery = searchQuery;
            return this;
        }

        public Builder sortField(String sortField) {
            this.sortField = sortField;
            return this;
        }

        public Builder curPage(String curPage) {
            this.curPage = curPage;
            return this;
        }

        public Builder rowCount(String rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        public Builder session_id(String session_id) {
            this.session_id = session_id;
            return this;
        }

        public Builder include(String include) {
            this.include = include;
            return this;
        }

        public Builder exclude(String exclude) {
            this.exclude = exclude;
            return this;
        }

        public Builder grouping(String grouping) {
            this.grouping = grouping;
            return this;
        }

        /**
         * Does not check that searchQuery was set; a missing map only fails later, in toMap().
         */
        public OpenApiRequest build() {
            return new OpenApiRequest(this);
        }

    }
}
