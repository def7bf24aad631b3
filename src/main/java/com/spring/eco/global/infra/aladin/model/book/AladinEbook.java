/*
 * Mutable holder for one e-book entry: item id, ISBN, sale price and link, all kept as strings.
 * Because priceSales is a String, any arithmetic on it needs parsing by the caller.
 */
package com.spring.eco.global.infra.aladin.model.book;

public class AladinEbook {

	String itemId;
	String isbn;
	String priceSales;
	String link;

	public String getItemId() {
		return itemId;
	}

	public String getIsbn() {
		return isbn;
	}

	public String getPriceSales() {
		return priceSales;
	}

	public String getLink() {
		return link;
	}

	public void setItemId(final String itemId) {
		this.itemId = itemId;
	}

	public void setIsbn(final String isbn) {
		this.isbn = isbn;
	}

	public void setPriceSales(final String priceSales) {
		this.priceSales = priceSales;
	}

	public void setLink(final String link) {
		this.link = link;
	}
}
