/*
 * Maps each article search field to a short query code and a Korean label, and find turns a code
 * back into its constant by exact, case-sensitive match.
 */
package com.spring.eco.global.infra.scholarship.model.search;

import java.util.Arrays;

public enum ArtiSearchFiled {
	ALL("BI", "전체"),
	TITLE("TI", "제목"),
	AUTHOR("AU", "저자"),
	ARTI_ABSTRACT("AB", "초록"),
	KEYWORD("KW", "키워드"),
	PUBLISHER("PB", "출판사(발행기관)"),
	ISSN("SN", "ISSN"),
	ISBN("BN", "ISBN"),
	PUBLICATION_YEAR("PY", "발행년도"),
	DOC_NUMBER("CN", "문헌번호"),
	DBCode("DBCode", "DB코드"),
	DOI("DI", "DOI");

	private final String code;
	private final String desc;
	
	ArtiSearchFiled(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}
	
    /**
     * Returns null for an unknown or null code; since no two codes repeat, at most one constant
     * can match.
     */
    public static ArtiSearchFiled find(String code) {
        return Arrays.stream(values()).filter(value -> value.getCode().equals(code)).findFirst().orElse(null);
    }

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
