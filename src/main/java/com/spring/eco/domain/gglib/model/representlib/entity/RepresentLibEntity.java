/*
 * A read-only list row: board key, title, content, view count, file flag and registration date,
 * plus rnum and cnt. The values are exposed through getters only, with NON_NULL JSON output.
 */
package com.spring.eco.domain.gglib.model.representlib.entity;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RepresentLibEntity {
	private Long boardKey;
	private String cyberNewsTitle;
	private String cyberNewsContent;
	private Long cyberNewsViewCount;					
	private String cyberNewsFileYn;
	private Date boardRegDate;
	/**
	 * rnum and cnt are int, so they default to 0 and, never being null, always appear in the JSON.
	 */
	private int rnum;
	private int cnt;
	
	
	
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
	public Date getBoardRegDate() {
		return boardRegDate;
	}
	public int getRnum() {
		return rnum;
	}
	public int getCnt() {
		return cnt;
	}
	
	
}
