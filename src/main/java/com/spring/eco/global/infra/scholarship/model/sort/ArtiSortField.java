/*
 * Lists article sort options, each pairing a request code and a Korean label with a direction
 * string, ASC or DESC; find maps a code back to its option.
 */
package com.spring.eco.global.infra.scholarship.model.sort;

import java.util.Arrays;

public enum ArtiSortField {
	PUBYEAR("pubyear", "발행일", "DESC"),
	TITLE("title", "논문명", "ASC"),
	JTITLE("jtitle", "저널명", "ASC"),
	ACCURACY("NULL", "정확도", "DESC");

	private final String code;
	private final String desc;
	private final String order;
	
	ArtiSortField(String code, String desc, String order) {
		this.code = code;
		this.desc = desc;
		this.order = order;
	}
	
    /**
     * Matches the code text, so ACCURACY is found by the literal string "NULL", while a Java null
     * argument returns null.
     */
    public static ArtiSortField find(String code) {
        return Arrays.stream(values()).filter(value -> value.getCode().equals(code)).findFirst().orElse(null);
    }

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
	
	public String getOrder() {
		return order;
	}
}
