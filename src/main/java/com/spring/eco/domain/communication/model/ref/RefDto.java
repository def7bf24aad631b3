/*
 * Carries the request parameters for listing or fetching reference-library posts: a post key,
 * paging values, a category filter given as one code or a list of codes, and a search type with
 * keyword.
 */
package com.spring.eco.domain.communication.model.ref;

import java.util.ArrayList;
import java.util.List;

public class RefDto {
    private int boardKey; //자료실 게시물 시퀀스
    private String boardCategoryCode; //게시판 카테고리 코드
    /**
     * Paging values are kept as strings; an object whose setters are never called reports page "1"
     * and 20 rows per page.
     */
    private String page="1";
    private String sizePerPage="20";
    private String refCategoryCode;
    private String searchType;
    private String searchKeyword;
    /**
     * Starts null and is only created by addRefCategoryCode, so getRefCategoryList returns null
     * until a code is added or a list is set.
     */
    private List<String> refCategoryList;

    /**
     * Appends one code and creates the list on first use; duplicates and null are appended as
     * given, in call order.
     */
    public void addRefCategoryCode(String refCategoryCode){
        if(refCategoryList == null){
            refCategoryList = new ArrayList<>();
        }

        refCategoryList.add(refCategoryCode);
    }

    public int getBoardKey() {
        return boardKey;
    }

    public String getBoardCategoryCode() {
        return boardCategoryCode;
    }

    public String getPage() {
        return page;
    }

    public String getSizePerPage() {
        return sizePerPage;
    }

    public String getRefCategoryCode() {
        return refCategoryCode;
    }

    public String getSearchType() {
        return searchType;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public List<String> getRefCategoryList() {
        return refCategoryList;
    }

    public void setBoardKey(final int boardKey) {
        this.boardKey = boardKey;
    }

    public void setBoardCategoryCode(final String boardCategoryCode) {
        this.boardCategoryCode = boardCategoryCode;
    }

    public void setPage(final String page) {
        this.page = page;
    }

    public void setSizePerPage(final String sizePerPage) {
        this.sizePerPage = sizePerPage;
    }

    public void setRefCategoryCode(final String refCategoryCode) {
        this.refCategoryCode = refCategoryCode;
    }

    public void setSearchType(final String searchType) {
        this.searchType = searchType;
    }

    public void setSearchKeyword(final String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * Stores the given list itself, so later adds append to that list; passing null makes the next
     * add start a fresh one.
     */
    public void setRefCategoryList(final List<String> refCategoryList) {
        this.refCategoryList = refCategoryList;
    }
}
