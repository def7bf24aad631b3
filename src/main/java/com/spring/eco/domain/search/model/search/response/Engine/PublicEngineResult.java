/*
 * Wraps search-engine output as a hit count and a list of PublicEngineRow entries. The underscore
 * in total_count lets the getter and setter names match that JSON key directly.
 */
package com.spring.eco.domain.search.model.search.response.Engine;

import java.util.List;

public class PublicEngineResult {

    int total_count;

    List<PublicEngineRow> rows;

    public int getTotal_count() {
        return total_count;
    }

    public List<PublicEngineRow> getRows() {
        return rows;
    }

    public void setTotal_count(final int total_count) {
        this.total_count = total_count;
    }

    public void setRows(final List<PublicEngineRow> rows) {
        this.rows = rows;
    }
}
