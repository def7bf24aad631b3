/*
 * One hit from the search engine. It ties together the hit's bibliographic fields, its sort key
 * values, its storage location and a copyof number, and each of these is set independently with no
 * validation.
 */
package com.spring.eco.domain.search.model.search.response.Engine;

import java.util.List;

public class PublicEngineRow {

    PublicEngineFields fields;

    List<String> sortKey;

    PublicEngineLocation location;

    /**
     * A primitive int, so it reads 0 when it is never set.
     */
    int copyof;

    public PublicEngineFields getFields() {
        return fields;
    }

    public List<String> getSortKey() {
        return sortKey;
    }

    public PublicEngineLocation getLocation() {
        return location;
    }

    public int getCopyof() {
        return copyof;
    }

    public void setFields(final PublicEngineFields fields) {
        this.fields = fields;
    }

    public void setSortKey(final List<String> sortKey) {
        this.sortKey = sortKey;
    }

    public void setLocation(final PublicEngineLocation location) {
        this.location = location;
    }

    public void setCopyof(final int copyof) {
        this.copyof = copyof;
    }
}
