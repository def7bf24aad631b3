/*
 * Mutable holder for one facet's name and total count, filled through its setters and read back
 * through the matching getters.
 */
package com.spring.eco.domain.search.model.search.response.Engine;

public class PublicEngineFacetResponse {

    String name;

    int total;

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setTotal(final int total) {
        this.total = total;
    }
}
