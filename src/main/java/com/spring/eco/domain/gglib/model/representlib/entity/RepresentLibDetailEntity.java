/*
 * A read-only view of one detail record with its attached file: title, content, view count, file
 * flag, registration date, and the file's name, key, UUID, extension and size. It has getters but
 * no setters or constructor. Jackson's NON_NULL rule drops null fields from the JSON.
 */
package com.spring.eco.domain.gglib.model.representlib.entity;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RepresentLibDetailEntity {
	
	private Long boardKey;
	private String cyberNewsTitle;
	private String cyberNewsContent;
	private Long cyberNewsViewCount;					
	private String boardFileName;
	private String cyberNewsFileYn;
	private Date boardRegDate;
	private Long boardFileKey;
	private String boardFileUuid;
	private String boardFileExtension;
	/**
	 * Primitive long, so it defaults to 0, is never null, and always appears in the JSON.
	 */
	private long boardFileSize;
	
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
	public String getBoardFileName() {
		return boardFileName;
	}
	public String getCyberNewsFileYn() {
		return cyberNewsFileYn;
	}
	public Date getBoardRegDate() {
		return boardRegDate;
	}
	public Long getBoardFileKey() {
		return boardFileKey;
	}
	public String getBoardFileUuid() {
		return boardFileUuid;
	}
	public String getBoardFileExtension() {
		return boardFileExtension;
	}
	public long getBoardFileSize() {
		return boardFileSize;
	}

}
