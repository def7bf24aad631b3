/*
 * Result holder for a memory search: the total count, the page of MemoryData records and a
 * Pagination object, filled through setters after the no-arg constructor.
 */
package com.spring.eco.domain.search.model.memory;

import com.spring.eco.domain.common.model.Pagination;

import java.util.List;

public class MemorySearchVo {
    /**
     * Primitive int, so it reads 0 until set, and it is independent of the list size.
     */
    private int totalCnt;
    List<MemoryData> memoryDataList;
    Pagination pagination;

    public MemorySearchVo() {
    }

    public int getTotalCnt() {
        return this.totalCnt;
    }

    public List<MemoryData> getMemoryDataList() {
        return this.memoryDataList;
    }

    public Pagination getPagination() {
        return this.pagination;
    }

    public void setTotalCnt(final int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public void setMemoryDataList(final List<MemoryData> memoryDataList) {
        this.memoryDataList = memoryDataList;
    }

    public void setPagination(final Pagination pagination) {
        this.pagination = pagination;
    }

}
