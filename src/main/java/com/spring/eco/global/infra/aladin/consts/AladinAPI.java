/*
 * Named Aladin endpoints, each pairing the shared domain with a path constant from AladinAPIPath.
 */
package com.spring.eco.global.infra.aladin.consts;

public enum AladinAPI {

	SEARCH_BOOK_LIST(AladinAPIInfo.ALADIN_API_DOMAIN, AladinAPIPath.SEARCH_BOOK_LIST),
	SEARCH_BOOK_DETAIL(AladinAPIInfo.ALADIN_API_DOMAIN, AladinAPIPath.SEARCH_BOOK_DETAIL);


	final String domain;
	final AladinAPIPath uri;

	AladinAPI(final String domain, final AladinAPIPath uri) {
		this.domain = domain;
		this.uri = uri;
	}

	/**
	 * Adds no scheme or separator: the result is the domain string directly followed by the path.
	 */
	public String getRequestURL() {
		return  getDomain() + getUri().getPath();
	}

	public String getDomain() {
		return domain;
	}

	public AladinAPIPath getUri() {
		return uri;
	}
}
