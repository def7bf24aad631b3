/*
 * Holds where one search-engine hit is stored: a row id plus volume, table and abbr_id strings,
 * bound by Jackson from JSON.
 */
package com.spring.eco.domain.search.model.search.response.Engine;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PublicEngineLocation {

    /**
     * The JSON key is the lower-case rowid. Because this is a primitive int, it stays 0 when the
     * key is absent.
     */
    @JsonProperty("rowid")
    int rowId;

    String volume;

    String table;

    @JsonProperty("abbr_id")
    String abbrId;

    public int getRowId() {
        return rowId;
    }

    public String getVolume() {
        return volume;
    }

    public String getTable() {
        return table;
    }

    public String getAbbrId() {
        return abbrId;
    }

    @JsonProperty("rowid")
    public void setRowId(final int rowId) {
        this.rowId = rowId;
    }

    public void setVolume(final String volume) {
        this.volume = volume;
    }

    public void setTable(final String table) {
        this.table = table;
    }

    @JsonProperty("abbr_id")
    public void setAbbrId(final String abbrId) {
        this.abbrId = abbrId;
    }
}
