/*
 * A mutable bean for one notice with its attached file. It has the same notice and file fields as
 * SmallLibDto, without the search and paging fields, plus the file size. Jackson's NON_NULL rule
 * drops unset reference fields from the JSON, while the primitive file size always appears.
 * toString reads every value through its getter and joins them into one line in a fixed field
 * order.
 */
package com.spring.eco.domain.gglib.model.smalllib;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SmallLibEntity {

	private Long boardKey;
	private String noticeTitle;
	/**
	 * Registration date is a String, the same type SmallLibDto uses for it.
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
	 * The file key is a String, while boardKey is a Long.
	 */
	private String boardFileKey;
	private String boardFileExtension;

	// 첨부파일 존재 여부
	private String fileExistsYn;
	/**
	 * Primitive long, so an entity with no file still reports 0 rather than null, and NON_NULL
	 * never omits it.
	 */
	private long boardFileSize;
	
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
	
	public long getBoardFileSize() {
		return boardFileSize;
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

	/**
	 * Takes a primitive, so a null size cannot be stored; passing a null Long here throws when it
	 * is unboxed.
	 */
	public void setBoardFileSize(long boardFileSize) {
		this.boardFileSize = boardFileSize;
	}

	/**
	 * Builds the text from the getters, so an unset entity prints as SmallLibEntity(boardKey=null,
	 * noticeTitle=null, ... fileExistsYn=null, boardFileSize=0). Null values show as the word
	 * null, and noticeContent is printed in full.
	 */
	@Override
	public String toString() {
		return "SmallLibEntity(boardKey=" + this.getBoardKey() + ", noticeTitle=" + this.getNoticeTitle()
				+ ", boardRegDate=" + this.getBoardRegDate() + ", noticeViewCount=" + this.getNoticeViewCount()
				+ ", spCategoryCode=" + this.getSpCategoryCode() + ", noticeTopYn=" + this.getNoticeTopYn()
				+ ", noticeActiveYn=" + this.getNoticeActiveYn() + ", noticeContent=" + this.getNoticeContent()
				+ ", boardFileName=" + this.getBoardFileName() + ", boardFileUuid=" + this.getBoardFileUuid()
				+ ", boardFileKey=" + this.getBoardFileKey() + ", boardFileExtension=" + this.getBoardFileExtension()
				+ ", fileExistsYn=" + this.getFileExistsYn() + ", boardFileSize=" + this.getBoardFileSize() + ")";
	}

}
