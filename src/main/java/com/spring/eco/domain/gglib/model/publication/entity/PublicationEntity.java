/*
 * A mutable bean holding one publication record: category name and code, title, author, publisher,
 * year, content text, an attached file's UUID and extension, and a link URL, each read and written
 * through a plain getter and setter pair. Every field is a reference type, so any field left unset
 * is null, and the class-level NON_NULL rule makes Jackson leave it out of the JSON.
 */
package com.spring.eco.domain.gglib.model.publication.entity;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PublicationEntity {

	/**
	 * Long rather than long, so a record without a key reads as null and is dropped from JSON
	 * instead of appearing as 0.
	 */
	private Long boardKey;
	private String refPubCategoryName;
	private String refPubCategoryCode;
	private String refTitle;
	private String refPubAuthor;
	private String refPubPublisher;
	/**
	 * Held as a String, so the year passes through as text with no numeric or range check.
	 */
	private String refPubYear;
	private String refContent;
	
	private String boardFileUuid;
	private String boardFileExtension;
	
	private String refPubLinkUrl;
	
	public Long getBoardKey() {
		return boardKey;
	}
	public String getRefPubCategoryName() {
		return refPubCategoryName;
	}
	public String getRefPubCategoryCode() {
		return refPubCategoryCode;
	}
	public String getRefTitle() {
		return refTitle;
	}
	public String getRefPubAuthor() {
		return refPubAuthor;
	}
	public String getRefPubPublisher() {
		return refPubPublisher;
	}
	public String getRefPubYear() {
		return refPubYear;
	}
	public String getRefContent() {
		return refContent;
	}
	public String getBoardFileUuid() {
		return boardFileUuid;
	}
	public String getBoardFileExtension() {
		return boardFileExtension;
	}
	public String getRefPubLinkUrl() {
		return refPubLinkUrl;
	}
	public void setBoardKey(Long boardKey) {
		this.boardKey = boardKey;
	}
	public void setRefPubCategoryName(String refPubCategoryName) {
		this.refPubCategoryName = refPubCategoryName;
	}
	public void setRefPubCategoryCode(String refPubCategoryCode) {
		this.refPubCategoryCode = refPubCategoryCode;
	}
	public void setRefTitle(String refTitle) {
		this.refTitle = refTitle;
	}
	public void setRefPubAuthor(String refPubAuthor) {
		this.refPubAuthor = refPubAuthor;
	}
	public void setRefPubPublisher(String refPubPublisher) {
		this.refPubPublisher = refPubPublisher;
	}
	public void setRefPubYear(String refPubYear) {
		this.refPubYear = refPubYear;
	}
	public void setRefContent(String refContent) {
		this.refContent = refContent;
	}
	public void setBoardFileUuid(String boardFileUuid) {
		this.boardFileUuid = boardFileUuid;
	}
	public void setBoardFileExtension(String boardFileExtension) {
		this.boardFileExtension = boardFileExtension;
	}
	public void setRefPubLinkUrl(String refPubLinkUrl) {
		this.refPubLinkUrl = refPubLinkUrl;
	}
	
	
}
