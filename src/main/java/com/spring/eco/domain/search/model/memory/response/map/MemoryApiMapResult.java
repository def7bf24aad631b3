/*
 * Middle layer of the map response: it pairs a MemoryResult from the parent package with a
 * MemorySearchMapResponse, so callers reach records via
 * getMemoryapiresult().getSearchresult().getList(); either part stays null if never set.
 */
package com.spring.eco.domain.search.model.memory.response.map;

import com.spring.eco.domain.search.model.memory.response.MemoryResult;

public class MemoryApiMapResult {
    /**
     * 국가기록원(기록물 원문 매핑) memoryApiResult 객체
     */

    //result
    MemoryResult result;

    //searchresult
    MemorySearchMapResponse searchresult;

    public MemoryResult getResult() {
        return result;
    }

    public MemorySearchMapResponse getSearchresult() {
        return searchresult;
    }

    public void setResult(MemoryResult result) {
        this.result = result;
    }

    public void setSearchresult(MemorySearchMapResponse searchresult) {
        this.searchresult = searchresult;
    }
}
