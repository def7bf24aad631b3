/*
 * Despite the Response name, it pairs a board key, title and content with paging and search input:
 * the page number, the page size and a SearchCondition.
 */
package com.spring.eco.domain.gglib.model.representlib.dto;

import com.spring.eco.domain.common.model.SearchCondition;

public class RepresentLibResponse {
	private Long boardKey;
	private String cyberNewsTitle;
	private String cyberNewsContent;
	
		
		
	/**
	 * Page is text and starts at "1", so an unset page means the first one; a null passed to
	 * setPage replaces that default.
	 */
	private String page = "1";
	/**
	 * Unlike page, this has no default, so sizePerPage stays null until it is set.
	 */
	private String sizePerPage;
	private SearchCondition searchCondition;
	
	
	public Long getBoardKey() {
		return boardKey;
	}
	public String getCyberNewsTitle() {
		return cyberNewsTitle;
	}
	public String getCyberNewsContent() {
		return cyberNewsContent;
	}
	public String getPage() {
		return page;
	}
	public String getSizePerPage() {
		return sizePerPage;
	}
	public SearchCondition getSearchCondition() {
		return searchCondition;
	}
	public void setBoardKey(Long boardKey) {
		this.boardKey = boardKey;
	}
	public void setCyberNewsTitle(String cyberNewsTitle) {
		this.cyberNewsTitle = cyberNewsTitle;
	}
	public void setCyberNewsContent(String cyberNewsContent) {
		this.cyberNewsContent = cyberNewsContent;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public void setSizePerPage(String sizePerPage) {
		this.sizePerPage = sizePerPage;
	}
	public void setSearchCondition(SearchCondition searchCondition) {
		this.searchCondition = searchCondition;
	}
	
	

}
