/*
 * Id kinds for detail requests; getCode() gives the exact itemIdType value sent.
 */
package com.spring.eco.global.infra.aladin.model.request;

public enum ItemIdType {
	ISBN("ISBN"),
	ISBN13("ISBN13"),
	ITEM_ID("ItemId");

	final String code;

	ItemIdType(final String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
