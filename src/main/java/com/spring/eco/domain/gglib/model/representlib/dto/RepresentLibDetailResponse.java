/*
 * A mutable bean carrying one detail record to a caller: the board key, title, content, view
 * count, a Yn file flag, registration date, and one attached file's name, key and UUID. It has no
 * JsonInclude rule, so unset fields serialize as explicit nulls. Compared with
 * RepresentLibDetailEntity, it leaves out the file extension and size.
 */
package com.spring.eco.domain.gglib.model.representlib.dto;

import java.util.Date;

public class RepresentLibDetailResponse {
	
	private Long boardKey;
	private String cyberNewsTitle;
	private String cyberNewsContent;
	private Long cyberNewsViewCount;					
	/**
	 * A Yn flag kept as a String; nothing here limits it to those two values.
	 */
	private String cyberNewsFileYn;
	private String boardFileName;
	private Date boardRegDate;
	private Long boardFileKey;
	private String boardFileUuid;
	
	
	public Long getBoardKey() {
		return boardKey;
	}
	public String getCyberNewsTitle() {
		return cyberNewsTitle;
	}
	public String getCyberNewsContent() {
		return cyberNewsContent;
	}
	public Long getCyberNewsViewCount() {
		return cyberNewsViewCount;
	}
	public String getCyberNewsFileYn() {
		return cyberNewsFileYn;
	}
	
	public String getBoardFileName() {
		return boardFileName;
	}
	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes this object's
	 * value too.
	 */
	public Date getBoardRegDate() {
		return boardRegDate;
	}
	public Long getBoardFileKey() {
		return boardFileKey;
	}
	public String getBoardFileUuid() {
		return boardFileUuid;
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
	public void setCyberNewsViewCount(Long cyberNewsViewCount) {
		this.cyberNewsViewCount = cyberNewsViewCount;
	}
	public void setCyberNewsFileYn(String cyberNewsFileYn) {
		this.cyberNewsFileYn = cyberNewsFileYn;
	}
	public void setBoardFileName(String boardFileName) {
		this.boardFileName = boardFileName;
	}
	public void setBoardRegDate(Date boardRegDate) {
		this.boardRegDate = boardRegDate;
	}
	public void setBoardFileKey(Long boardFileKey) {
		this.boardFileKey = boardFileKey;
	}
	public void setBoardFileUuid(String boardFileUuid) {
		this.boardFileUuid = boardFileUuid;
	}
	
}
