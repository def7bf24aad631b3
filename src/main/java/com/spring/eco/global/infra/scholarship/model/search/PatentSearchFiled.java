/*
 * Maps each patent search field to a short query code and a Korean label, in the same shape as the
 * article search enum, and find resolves a code back to its constant by exact match.
 */
package com.spring.eco.global.infra.scholarship.model.search;

import java.util.Arrays;

public enum PatentSearchFiled {
	ALL("BI", "전체"),
	TITLE("TI", "발명의 명칭"),
	AUTHOR("PA", "출원인"),
	AUTHOR_NO("AN", "출원번호"),
	AUTHOR_DATE("AD", "출원일자"),
	OPEN_NO("UN", "공개번호"),
	OPEN_DATE("UD", "공개일자"),
	REG_NO("RN", "등록번호"),
	REG_DATE("RD", "등록일자"),
	PRRTY_NMBR("PRAN", "우선권번호"),
	PRRTY_DATE("PRAD", "우선권일자"),
	INTRN_APNMBR("IPN", "국제출원번호"),
	INTRN_APDT("IPD", "국제출원일자"),
	INTRN_PBNMBR("IUN", "국제공개번호"),
	INTRN_PBDT("IUD", "국제공개일자"),
	GRNT_NO("AB", "초록"),
	INVENTOR("IN", "발명자"),
	AGENT("AG", "대리인"),
	IPC_CODE("IC", "IPC 분류"),
	USC_CODE("UC", "USC 분류"),
	STAND_IPC("ID", "대표 IPC"),
	DESIGN_CODE("MC", "디자인 분류"),
	CNTNTS("CN", "문헌번호");

	private final String code;
	private final String desc;
	
	PatentSearchFiled(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}
	
    /**
     * Scans every constant in turn; an unmatched or null code yields null, and since all codes are
     * distinct, declaration order never changes the result.
     */
    public static PatentSearchFiled find(String code) {
        return Arrays.stream(values()).filter(value -> value.getCode().equals(code)).findFirst().orElse(null);
    }

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
