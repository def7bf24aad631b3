/*
 * Pairs a total count with one page of result records of any ResultField subtype. totalCnt
 * defaults to 0 and dataList to null until set.
 */
package com.spring.eco.global.infra.scholarship.model.response;

import java.util.List;

public class OpenApiData {

    int totalCnt;
    List<? extends ResultField> dataList;  // 검색/조회 기반 반환 데이터

    public int getTotalCnt(){ return this.totalCnt; }
    public List<? extends ResultField> getDataList() { return this.dataList; }
    public void setTotalCnt(final int totalCnt) { this.totalCnt = totalCnt; }
    public void setDataList(final List<? extends ResultField> dataList) { this.dataList = dataList; }
}
