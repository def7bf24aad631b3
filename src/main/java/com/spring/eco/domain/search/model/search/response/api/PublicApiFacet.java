/*
 * Describes one facet of a search result: its name, a total, and the value-count pairs in data.
 * The total is stored as given and is never checked against the sum of the data counts.
 */
package com.spring.eco.domain.search.model.search.response.api;

import java.util.List;

public class PublicApiFacet {

    String name;

    int total;

    List<PublicApiFacetData> data;

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public List<PublicApiFacetData> getData() {
        return data;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setTotal(final int total) {
        this.total = total;
    }

    public void setData(final List<PublicApiFacetData> data) {
        this.data = data;
    }
}
