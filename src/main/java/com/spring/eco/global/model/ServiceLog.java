package com.spring.eco.global.model;

/**
 * 로그 기록용 enum
 */
public enum ServiceLog {
	/** 비밀번호 변경 */
	PASSWORD_CHANGE("비밀번호 변경"),
	/** 회원정보 수정 */
	USER_INFO_CHANGE("회원정보 수정"),
	/** 본인 확인 정보 수정 */
	SELF_INFO_CHANGE("본인 확인 정보 수정"),
	/** SNS 정보 연동 */
	SNS_INFO_LINK("SNS 정보 연동"),
	/** SNS 정보 연동 해제 */
	SNS_INFO_UNLINK("SNS 정보 연동 해제"),
	/** 회원탈퇴 */
	USER_WITHDRAW("회원탈퇴");

	/**  로그 메시지 */
	private final String logContents;

	/**
	 * Each constant carries its fixed message text, returned unchanged by getLogContents.
	 */
	ServiceLog(final String logContents){
		this.logContents = logContents;
	}
	
	/**
	 * 로그 메시지 반환
	 * @return logContents
	 */
	public String getLogContents() {
		return logContents;
	}
}
