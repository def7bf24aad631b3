/*
 * Top-level holder whose single memoryapiresult field wraps a MemoryApiMapResult, reached through
 * one getter/setter pair whose property name matches the lower-case field name.
 */
package com.spring.eco.domain.search.model.memory.response.map;

public class MemoryAPIMapResponse {
    /**
     * 국가기록원(기록물 원문) memory api response JSON Spec
     */

    //memoryapiresult
    MemoryApiMapResult memoryapiresult;

    public MemoryApiMapResult getMemoryapiresult() {
        return memoryapiresult;
    }

    public void setMemoryapiresult(MemoryApiMapResult memoryapiresult) {
        this.memoryapiresult = memoryapiresult;
    }
}
