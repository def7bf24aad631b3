package com.spring.eco.domain.common.service.search;

/**
 * One ebook API facet entry (author or publisher): a value and its result count. count is an int,
 * so a missing count reads as 0.
 */
public class EbookFacetData {
    private String value;
    private int count;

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
