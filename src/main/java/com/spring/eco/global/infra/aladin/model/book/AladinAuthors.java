/*
 * Mutable holder for one author entry with type, id, desc and name strings. Fields are
 * package-private and unvalidated, so each value is stored as given and stays null until set.
 */
package com.spring.eco.global.infra.aladin.model.book;

public class AladinAuthors {
	String authorType;
	String authorid;
	String desc;
	String name;

	public String getAuthorType() {
		return authorType;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getDesc() {
		return desc;
	}

	public String getName() {
		return name;
	}

	public void setAuthorType(final String authorType) {
		this.authorType = authorType;
	}

	public void setAuthorid(final String authorid) {
		this.authorid = authorid;
	}

	public void setDesc(final String desc) {
		this.desc = desc;
	}

	public void setName(final String name) {
		this.name = name;
	}
}
