/*
 * Immutable set of e-book search parameters, built in two steps: the Builder constructor takes the
 * seven scalar settings, then build() copies them into final fields. The paging values curPage and
 * rowCount are held as Strings, so no numeric range is checked here.
 */
package com.spring.eco.domain.search.request;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 전자책 검색 open API <br>
 */
public class SearchEbookRequest {

	private static final Logger log = LoggerFactory.getLogger( SearchEbookRequest.class );

	/**
	 * 콘텐츠 유형
	 */
	private final String contentType;

	/**
	 * 무료 대출 여부
	 */
	private final String loanable;

	/**
	 * 전자책 제공기관
	 */
	private final String owner;

	/**
	 * 검색 유형
	 */
	private final String searchType;

	/**
	 * 현재 페이지
	 */
	private final String curPage;

	/**
	 * 페이지 당 보여줄 행수
	 */
	private final String rowCount;

	/**
	 * 정렬 방식
	 */
	private final String sort;

	// 상세검색을 위한 Map (key - value 형태)
	private final Map<String, String> searchQuery;

	/**
	 * Public, so it can be called directly with any Builder. It copies the builder's values field
	 * by field into final fields, so the String settings cannot change after construction.
	 */
	public SearchEbookRequest( Builder builder ) {
		this.contentType = builder.contentType;
		this.loanable = builder.loanable;
		this.owner = builder.owner;
		this.searchType = builder.searchType;
		this.curPage = builder.curPage;
		this.rowCount = builder.rowCount;
		this.sort = builder.sort;
		this.searchQuery = builder.searchQuery;
	}

	public String getContentType() {
		return contentType;
	}

	public String getLoanable() {
		return loanable;
	}

	public String getOwner() {
		return owner;
	}

	public String getSearchType() {
		return searchType;
	}

	public String getCurPage() {
		return curPage;
	}

	public String getRowCount() {
		return rowCount;
	}

	public String getSort() {
		return sort;
	}

	public Map<String, String> getSearchQuery() {
		return searchQuery;
	}

	public static class Builder {
		private String contentType;
		private String loanable;
		private String owner;
		private String searchType;
		private String curPage;
		private String rowCount;
		private String sort;
		private Map<String, String> searchQuery;

		/**
		 * All parameters are positional Strings, so callers must pass them in this exact order.
		 * Swapping curPage and rowCount, for example, still compiles without any error.
		 */
		public Builder( String contentType, String loanable, String owner, String searchType, String curPage, String rowCount, String sort ) {
			this.contentType = contentType;
			this.loanable = loanable;
			this.owner = owner;
			this.searchType = searchType;
			this.curPage = curPage;
			this.rowCount = rowCount;
			this.sort = sort;
		}

		/**
		 * Each call makes a new request from the builder's current values, so one Builder can
		 * produce several equal requests.
		 */
		public SearchEbookRequest build() {
			return new SearchEbookRequest( this );

		}
	}

}
