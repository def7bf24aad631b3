package com.spring.eco.global.config.spring;

/**
 * The string values, not the constant names, are the keys, so changing a value strands anything
 * stored under the old one.
 */
public interface SessionConstants {
	// 비밀번호 만기
	public static final String PASSWORD_FAIL_COUNT = "CB_PASS_FAIL_COUNT";				//비밀번호 만기 실패횟수
	/**
	 * Every fail count key has a matching lock time key of the same scope; all values here must
	 * stay distinct.
	 */
	public static final String PASSWORD_FAIL_LOCK_TIME = "CB_PASS_FAIL_LOCK_TIME";		//비밀번호 만기 실패횟수 계정 잠금 시간
	
	// 아이디, 비밀번호 찾기
	public static final String FIND_ID_FAIL_COUNT_BY_EMAIL = "CB_FIND_ID_FAIL_COUNT_BY_EMAIL";												//	아이디 찾기 이메일 실패횟수
	public static final String FIND_ID_FAIL_LOCK_TIME_BY_EMAIL = "CB_FIND_ID_FAIL_LOCK_TIME_BY_EMAIL";									//	아이디 찾기 이메일 실패횟수 계정 잠금 시간
	public static final String FIND_ID_FAIL_COUNT_BY_PHONE = "CB_FIND_ID_FAIL_COUNT_BY_PHONE";											//	아이디 찾기 핸드폰 본인인증 실패횟수
	public static final String FIND_ID_FAIL_LOCK_TIME_BY_PHONE = "CB_FIND_ID_FAIL_LOCK_TIME_BY_PHONE";									//	아이디 찾기 핸드폰 본인인증 실패횟수 계정 잠금 시간
	
	public static final String FIND_PW_FAIL_COUNT_BY_EMAIL = "CB_FIND_PW_FAIL_COUNT_BY_EMAIL";											//	비밀번호 찾기 이메일 실패횟수
	public static final String FIND_PW_FAIL_LOCK_TIME_BY_EMAIL = "CB_FIND_PW_FAIL_LOCK_TIME_BY_EMAIL";									//	비밀번호 찾기 이메일 실패횟수 계정 잠금 시간
	public static final String FIND_PW_FAIL_COUNT_BY_PHONE = "CB_FIND_PW_FAIL_COUNT_BY_PHONE";											//	비밀번호 찾기 핸드폰 본인인증 실패횟수
	public static final String FIND_PW_FAIL_LOCK_TIME_BY_PHONE = "CB_FIND_PW_FAIL_LOCK_TIME_BY_PHONE";									//	비밀번호 찾기 핸드폰 본인인증 실패횟수 계정 잠금 시간
	
	public static final String SNS_PAGE_PARAM = "snsPageParam";	 // SNS 이용시 페이지 파라미터 유지값
	
	public static final String PAGE_STATE = "pageState";	 // 페이지 상태값
}
