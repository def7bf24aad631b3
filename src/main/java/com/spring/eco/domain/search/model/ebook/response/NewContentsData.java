/*
 * Mutable payload of a new-contents response, grouping the content items, the element total and
 * the facets. NewContentsResponse holds one of these, and its lists hold EbookNewContents and
 * EbookFacet objects.
 */
package com.spring.eco.domain.search.model.ebook.response;

import java.util.List;

public class NewContentsData {
    List<EbookNewContents> contents;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    int totalElements;
    List<EbookFacet> facets;

    public NewContentsData() {
    }

    public List<EbookNewContents> getContents() {
        return this.contents;
    }

    public int getTotalElements() {
        return this.totalElements;
    }

    public List<EbookFacet> getFacets() {
        return this.facets;
    }

    public void setContents(final List<EbookNewContents> contents) {
        this.contents = contents;
    }

    public void setTotalElements(final int totalElements) {
        this.totalElements = totalElements;
    }

    public void setFacets(final List<EbookFacet> facets) {
        this.facets = facets;
    }
}
