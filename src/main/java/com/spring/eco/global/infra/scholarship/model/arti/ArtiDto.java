package com.spring.eco.global.infra.scholarship.model.arti;

/**
 * 전문정보
 */

public class ArtiDto {

    // 키워드
    private String keyword;

    // 상세검색 타입.
    // AU:저자,TI:제목,AB:초록,KW:키워드,TC:피인용(단독 검색 불가능),FO:기관,PU:발행기관,IS:ISSN,ISBN,DI:DOI
    private String searchDetailType;

    // 조회 대상 타입.
    // all:전체, free:무료원문, abstract:초록
    private String searchTarget;

    // 결과 순렬 - 관련도순(최신순 or 오래된 순으로 변경가능)
    // latest desc : 최신순, latest asc : 오래된 순
    private String searchSort;

    // 한 페이지 조회결과 개수- 기본결과가 10개임. Max 값은 100개까지 가능
    private String perPageCount;

    /**
     * All fields are plain strings with no defaults, so an unset field reads back as null.
     */
    public String getKeyword(){
        return this.keyword;
    }

    public String getSearchDetailType(){
        return this.searchDetailType;
    }

    public String getSearchTarget(){
        return this.searchTarget;
    }

    public String getSearchSort(){
        return this.searchSort;
    }

    /**
     * The count is kept as text. Nothing here checks it against the default of 10 or the maximum
     * of 100, so any value passes through as given.
     */
    public String getPerPageCount(){
        return this.perPageCount;
    }

    public void setKeyword(final String keyword){
        this.keyword = keyword;
    }

    public void setSearchDetailType(final String searchDetailType){
        this.searchDetailType = searchDetailType;
    }

    public void setSearchTarget(final String searchTarget){
        this.searchTarget = searchTarget;
    }

    public void setSearchSort(final String searchSort){
        this.searchSort = searchSort;
    }

    public void setPerPageCount(final String perPageCount){
        this.perPageCount = perPageCount;
    }
}
