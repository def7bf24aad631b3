/*
 * Wraps one MemoryResource under the name resource; it is a single reference, not a collection, so
 * the list level holds exactly one object.
 */
package com.spring.eco.domain.search.model.memory.response.map;

import com.spring.eco.domain.search.model.memory.response.MemoryResource;

public class MemoryListMapInfo {
    /**
     * 국가기록원(기록물 원문) list 객체
     */

    //resource
    MemoryResource resource;

    public MemoryResource getResource() {
        return resource;
    }

    public void setResource(MemoryResource resource) {
        this.resource = resource;
    }
}
