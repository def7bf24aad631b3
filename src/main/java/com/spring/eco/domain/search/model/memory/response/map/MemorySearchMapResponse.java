/*
 * Search block of the map response: a total count plus the list wrapper, each with a plain getter
 * and setter.
 */
package com.spring.eco.domain.search.model.memory.response.map;

public class MemorySearchMapResponse {
    /**
     * 국가기록원(기록물 원문) memorySearchResult 객체
     */

    //전체 검색 수
    private int totalcnt;
    /**
     * list is a single MemoryListMapInfo rather than a collection, and totalcnt is a primitive
     * int, so an unset count reads as 0.
     */
    MemoryListMapInfo list;

    public int getTotalcnt() {
        return totalcnt;
    }

    public MemoryListMapInfo getList() {
        return list;
    }

    public void setTotalcnt(int totalcnt) {
        this.totalcnt = totalcnt;
    }

    public void setList(MemoryListMapInfo list) {
        this.list = list;
    }
}
