package com.spring.eco.domain.common.service.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One facet entry: a value and how many results carry it. It is also filled by a plain
 * ObjectMapper from the engine facet reply, so keys other than value and count are ignored.
 * count is an int, so a missing count reads as 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FacetData {
    String value;
    int count;

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
