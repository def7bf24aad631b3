/*
 * Mutable bean for one facet of an ebook response, holding a name, a total and a list of facet
 * data entries. It is filled through the no-arg constructor and the setters.
 */
package com.spring.eco.domain.search.model.ebook.response;

import com.spring.eco.domain.common.service.search.EbookFacetData;

import java.util.List;

public class EbookFacet {
    /**
     * Primitive int, so a total that is never set reads as 0 rather than null.
     */
    private int total;
    List<EbookFacetData> data;

    private String name;

    public EbookFacet() {
    }

    public int getTotal() {
        return this.total;
    }

    public List<EbookFacetData> getData() {
        return this.data;
    }

    public String getName() {
        return this.name;
    }

    public void setTotal(final int total) {
        this.total = total;
    }

    public void setData(final List<EbookFacetData> data) {
        this.data = data;
    }

    public void setName(final String name) {
        this.name = name;
    }

}
