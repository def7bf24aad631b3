package com.spring.eco.domain.search.model.search.response.api;

import java.util.List;

/**
 * Reply of the public-library book search API: status, total hit count, the book records and the
 * facets. total is an int, so a missing total reads as 0; data and facet stay null when absent.
 */
public class PublicApiResponse {

    String status;

    int total;

    List<PublicApiResponseData> data;

    List<PublicApiFacet> facet;

    public String getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public List<PublicApiResponseData> getData() {
        return data;
    }

    public List<PublicApiFacet> getFacet() {
        return facet;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setTotal(final int total) {
        this.total = total;
    }

    public void setData(final List<PublicApiResponseData> data) {
        this.data = data;
    }

    public void setFacet(final List<PublicApiFacet> facet) {
        this.facet = facet;
    }
}
