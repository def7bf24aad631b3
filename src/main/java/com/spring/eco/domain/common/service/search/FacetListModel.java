/*
 * Wraps a list of FacetModel entries in its facet field, with a plain getter and setter.
 */
package com.spring.eco.domain.common.service.search;

import java.util.List;

public class FacetListModel {
    List<FacetModel> facet;

    public List<FacetModel> getFacet() {
        return facet;
    }

    public void setFacet(List<FacetModel> facet) {
        this.facet = facet;
    }
}
