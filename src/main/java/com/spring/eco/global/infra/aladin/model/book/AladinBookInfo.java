/*
 * Mutable holder for extra book details: the subTitle, originalTitle, itemPage and toc strings, a
 * letslookimg string array, and lists of AladinAuthors and AladinEbook entries. Setters store the
 * references they receive, and every field stays null until set.
 */
package com.spring.eco.global.infra.aladin.model.book;

import java.util.List;

public class AladinBookInfo {
	String subTitle;
	String originalTitle;
	String itemPage;
	String toc;
	String[] letslookimg;
	List<AladinAuthors> authors;
	List<AladinEbook> ebookList;

	public String getSubTitle() {
		return subTitle;
	}

	public String getOriginalTitle() {
		return originalTitle;
	}

	public String getItemPage() {
		return itemPage;
	}

	public String getToc() {
		return toc;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made by the caller show through in
	 * this object.
	 */
	public String[] getLetslookimg() {
		return letslookimg;
	}

	/**
	 * Like the array, the lists are returned by reference and are null until set.
	 */
	public List<AladinAuthors> getAuthors() {
		return authors;
	}

	public List<AladinEbook> getEbookList() {
		return ebookList;
	}

	public void setSubTitle(final String subTitle) {
		this.subTitle = subTitle;
	}

	public void setOriginalTitle(final String originalTitle) {
		this.originalTitle = originalTitle;
	}

	public void setItemPage(final String itemPage) {
		this.itemPage = itemPage;
	}

	public void setToc(final String toc) {
		this.toc = toc;
	}

	public void setLetslookimg(final String[] letslookimg) {
		this.letslookimg = letslookimg;
	}

	public void setAuthors(final List<AladinAuthors> authors) {
		this.authors = authors;
	}

	public void setEbookList(final List<AladinEbook> ebookList) {
		this.ebookList = ebookList;
	}
}
