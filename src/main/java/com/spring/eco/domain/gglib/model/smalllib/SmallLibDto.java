/*
 * A mutable bean that combines a notice's fields, one attached file's details, a fileExistsYn
 * flag, and search and paging input. The notice fields are title, content, view count, category
 * code, top and active Yn flags and registration date. The file details are its name, UUID, key
 * and extension. Paging starts at page "1" with sizePerPage "20", and the search type and keyword
 * are null until set. It has no JsonInclude rule, so unset fields serialize as explicit nulls.
 */
package com.spring.eco.domain.gglib.model.smalllib;

public class SmallLibDto {

	private Long boardKey;
	private String noticeTitle;
	/**
	 * Kept as a String, so the date is stored as whatever text it is given, with no parsing or
	 * format check.
	 */
	private String boardRegDate;
	private Long noticeViewCount;
	private String spCategoryCode;
	private String noticeTopYn;
	private String noticeActiveYn;
	private String noticeContent;

	private String boardFileName;
	private String boardFileUuid;
	/**
	 * The file key is a String here, while the board key is a Long.
	 */
	private String boardFileKey;
	private String boardFileExtension;

	// 첨부파일 존재 여부
	private String fileExistsYn;

	/**
	 * Search type and keyword have no default, so they stay null until they are set.
	 */
	private String searchType;
	private String searchKeyword;

	/**
	 * Both paging values are Strings, so they carry no numeric check. A null passed to setPage or
	 * setSizePerPage replaces the "1" or "20" default.
	 */
	private String page = "1";
	private String sizePerPage = "20";

	public Long getBoardKey() {
		return boardKey;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public String getBoardRegDate() {
		return boardRegDate;
	}

	public Long getNoticeViewCount() {
		return noticeViewCount;
	}

	public String getSpCategoryCode() {
		return spCategoryCode;
	}

	public String getNoticeTopYn() {
		return noticeTopYn;
	}

	public String getNoticeActiveYn() {
		return noticeActiveYn;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public String getBoardFileName() {
		return boardFileName;
	}

	public String getBoardFileUuid() {
		return boardFileUuid;
	}

	public String getBoardFileKey() {
		return boardFileKey;
	}

	public String getBoardFileExtension() {
		return boardFileExtension;
	}

	public String getFileExistsYn() {
		return fileExistsYn;
	}

	public String getSearchType() {
		return searchType;
	}

	public String getSearchKeyword() {
		return searchKeyword;
	}

	public String getPage() {
		return page;
	}

	public String getSizePerPage() {
		return sizePerPage;
	}

	public void setBoardKey(Long boardKey) {
		this.boardKey = boardKey;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public void setBoardRegDate(String boardRegDate) {
		this.boardRegDate = boardRegDate;
	}

	public void setNoticeViewCount(Long noticeViewCount) {
		this.noticeViewCount = noticeViewCount;
	}

	public void setSpCategoryCode(String spCategoryCode) {
		this.spCategoryCode = spCategoryCode;
	}

	public void setNoticeTopYn(String noticeTopYn) {
		this.noticeTopYn = noticeTopYn;
	}

	public void setNoticeActiveYn(String noticeActiveYn) {
		this.noticeActiveYn = noticeActiveYn;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public void setBoardFileName(String boardFileName) {
		this.boardFileName = boardFileName;
	}

	public void setBoardFileUuid(String boardFileUuid) {
		this.boardFileUuid = boardFileUuid;
	}

	public void setBoardFileKey(String boardFileKey) {
		this.boardFileKey = boardFileKey;
	}

	public void setBoardFileExtension(String boardFileExtension) {
		this.boardFileExtension = boardFileExtension;
	}

	public void setFileExistsYn(String fileExistsYn) {
		this.fileExistsYn = fileExistsYn;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setSizePerPage(String sizePerPage) {
		this.sizePerPage = sizePerPage;
	}

}
