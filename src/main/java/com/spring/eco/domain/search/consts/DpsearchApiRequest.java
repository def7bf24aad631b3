/*
 * Collects the parameters of a search request and turns them into a map keyed by the names the
 * remote service uses. The nested Builder gathers values, build() copies them into a new
 * DpsearchApiRequest, and toMap() produces the parameter map. Only apiKey must be given up front,
 * through the Builder constructor. Unset strings stay null and unset ints stay 0. The getters
 * expose the copied values.
 */
package com.spring.eco.domain.search.consts;

import com.spring.eco.global.utils.object.EcoStringUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DpsearchApiRequest {
    private static final Logger log = LoggerFactory.getLogger(DpsearchApiRequest.class);

    /**
     * Final and set only from the Builder. The other fields are package-private and not final, so
     * code in the same package can change them after build().
     */
    private final String apiKey;

    //검색어
    String search;

    /**
     * A plain int, so it is 0 when the builder never set it, and toMap always sends it.
     */
    int kind;

    //제목만 별도로 검색
    String searchTitle;

    //저자 이름만 별도로 검색
    String searchCreator;

    //발행처 명만 별도로 검색
    String searchPublisher;

    /**
     * start, limit, orderby and sort have no defaults or range checks. Each is 0 unless set and is
     * always placed in the map.
     */
    int start;

    int limit;

    int orderby;

    int sort;

    /**
     * Copies every builder field at the moment of the call, so changing the Builder afterwards
     * does not affect an already built request.
     */
    public DpsearchApiRequest(Builder builder){
        this.apiKey = builder.apiKey;
        this.search = builder.search;
        this.kind = builder.kind;
        this.searchTitle = builder.searchTitle;
        this.searchCreator = builder.searchCreator;
        this.searchPublisher = builder.searchPublisher;

        this.start = builder.start;
        this.limit = builder.limit;
        this.orderby = builder.orderby;
        this.sort = builder.sort;
    }

    public static class Builder{
        private final String apiKey;
        private String search;
        private int kind;
        private String searchTitle;
        private String searchCreator;
        private String searchPublisher;

        private int start;
        private int limit;
        private int orderby;
        private int sort;

        public Builder(String apiKey){
            this.apiKey = apiKey;
        }

        public Builder search(String search){
            this.search = search;
            return this;
        }

        public Builder kind(int kind){
            this.kind = kind;
            return this;
        }

        /**
         * These setters use the snake_case names of the map keys, while the fields they fill are
         * camelCase.
         */
        public Builder search_title(String search_title){
            this.searchTitle = search_title;
            return this;
        }

        public Builder search_creator(String search_creator){
            this.searchCreator = search_creator;
            return this;
        }

        public Builder search_publisher(String search_publisher){
            this.searchPublisher = search_publisher;
            return this;
        }

        public Builder start(int start){
            this.start = start;
            return this;
        }

        public Builder limit(int limit){
            this.limit = limit;
            return this;
        }

        public Builder orderby(int orderby){
            this.orderby = orderby;
            return this;
        }

        public Builder sort(int sort){
            this.sort = sort;
            return this;
        }

        public DpsearchApiRequest build(){
            return new DpsearchApiRequest(this);
        }
    }

    /**
     * apiKey and all five int fields are always added, with ints boxed to Integer, while the three
     * search strings are added only when non-empty. For example, new
     * Builder("k").search("tree").build().toMap() gives apiKey=k, search=tree, kind=0, start=0,
     * limit=0, orderby=0, sort=0 and no title, creator or publisher keys. The result is a HashMap,
     * so key order is not kept.
     */
    public Map<String, Object> toMap() throws UnsupportedEncodingException {
        Map<String, Object> params = new HashMap<>();

        // Added even when null, because HashMap accepts null values. Each call returns a fresh
        // map.
        params.put("apiKey", this.apiKey);
        // Each optional string is dropped whenever EcoStringUtil.isEmpty reports it empty, so the
        // service never receives that key rather than receiving an empty value.
        if(!EcoStringUtil.isEmpty(this.search)){
            params.put("search", this.search);
        }

        params.put("kind", this.kind);

        if(!EcoStringUtil.isEmpty(this.searchTitle)){
            params.put("search_title", this.searchTitle);
        }

        if(!EcoStringUtil.isEmpty(this.searchCreator)){
            params.put("search_creator", this.searchCreator);
        }

        if(!EcoStringUtil.isEmpty(this.searchPublisher)){
            params.put("search_publisher", this.searchPublisher);
        }

        params.put("start", this.start);
        params.put("limit", this.limit);
        params.put("orderby", this.orderby);
        params.put("sort", this.sort);

        return params;
    }

    //############################################
    //# Getter
    //############################################
    public String getApiKey() {
        return apiKey;
    }

    public String getSearch() {
        return search;
    }

    public int getKind() {
        return kind;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public String getSearchCreator() {
        return searchCreator;
    }

    public String getSearchPublisher() {
        return searchPublisher;
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    public int getOrderby() {
        return orderby;
    }

    public int getSort() {
        return sort;
    }
}
