/*
 * Holds one facet's name, an int total and its PublicLibFacetData entries, all through plain
 * getters and setters. The total stays 0 until it is set.
 */
package com.spring.eco.domain.common.service.search;

import java.util.List;

public class PublicLibFacetModel {
    private String name;
    private int total;
    private List<PublicLibFacetData> data;

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public List<PublicLibFacetData> getData() {
        return data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setData(List<PublicLibFacetData> data) {
        this.data = data;
    }
}
