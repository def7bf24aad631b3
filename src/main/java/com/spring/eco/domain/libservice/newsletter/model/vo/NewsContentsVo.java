/*
 * Adds int fields rnum and cnt to the newsletter entity; as primitives they default to 0 and are
 * never dropped by NON_NULL.
 */
package com.spring.eco.domain.libservice.newsletter.model.vo;

import com.spring.eco.domain.libservice.newsletter.model.entity.NewsContentsEntity;

public class NewsContentsVo extends NewsContentsEntity{

	private int rnum;
	private int cnt;

	public int getRnum() {
		return rnum;
	}

	public int getCnt() {
		return cnt;
	}

	public void setRnum(final int rnum) {
		this.rnum = rnum;
	}

	public void setCnt(final int cnt) {
		this.cnt = cnt;
	}
}
