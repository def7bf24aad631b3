/*
 * One value-count pair inside a facet, bound by Jackson through the keys value and count on both
 * the field and the setter. Because count is a primitive int, a missing key leaves it at 0.
 */
package com.spring.eco.domain.search.model.search.response.api;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PublicApiFacetData {

    @JsonProperty("value")
    private String value;

    @JsonProperty("count")
    private int count;

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    @JsonProperty("value")
    public void setValue(final String value) {
        this.value = value;
    }

    @JsonProperty("count")
    public void setCount(final int count) {
        this.count = count;
    }
}
