/*
 * Mutable request parameters for a memory search: page number, page size, sort order, search type
 * and keyword. They are set one by one through setters on a default-constructed instance.
 */
package com.spring.eco.domain.search.model.memory;

public class MemorySearchDto {
    /**
     * Primitive ints, so page number and size read as 0 until set, while the three String fields
     * read as null.
     */
    private int currentPageNo;
    private int sizePerPage;
    private String orderType;
    private String searchType;
    private String searchKeyword;


    public int getCurrentPageNo() {
        return this.currentPageNo;
    }

    public int getSizePerPage() {
        return this.sizePerPage;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getSearchType() {
        return this.searchType;
    }

    public String getSearchKeyword() {
        return this.searchKeyword;
    }

    public void setCurrentPageNo(final int currentPageNo) {
        this.currentPageNo = currentPageNo;
    }

    public void setSizePerPage(final int sizePerPage) {
        this.sizePerPage = sizePerPage;
    }

    public void setOrderType(final String orderType) {
        this.orderType = orderType;
    }

    public void setSearchType(final String searchType) {
        this.searchType = searchType;
    }

    public void setSearchKeyword(final String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

}
