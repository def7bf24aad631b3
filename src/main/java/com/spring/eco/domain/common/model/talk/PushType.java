/*
 * Lists the notification push kinds, each with a short code and a display name, so callers can
 * look a kind up by its code.
 */
package com.spring.eco.domain.common.model.talk;

public enum PushType {
	
	USER_JOIN("TK01", "회원가입 알림"),			// 회원가입
	USER_SEND_TEMP_PW("TK02", "임시 비밀번호 전송 알림"),	// 임시 비밀번호 전송
	CHANGE_PW("TK03", "비밀번호 변경 알림"),		// 비밀번호 변경
	FIND_ID("TK04", "아이디 찾기 알림"),			// 아이디 찾기
	CHANGE_USER_INFO("TK05", "회원정보 변경 알림"),	// 회원 정보 변경
	USER_WITHDRAW("TK06", "회원탈퇴 알림");		// 회원 탈퇴
	
	private final String code;
	private final String name;
	
	PushType(String code, String name) {
		this.code = code;
		this.name = name;
	}
	
	/**
	 * isValid and find scan values() the same way, so an unknown or null code gives false from
	 * isValid and null from find.
	 */
	public static boolean isValid(String code) {
		for(PushType push : values()) {
			if (push.getCode().equals(code)) {
				return true;
			}
		}
		return false;
	}
	
	public static PushType find(String code) {
		for(PushType push : values()) {
			if (push.getCode().equals(code)) {
				return push;
			}
		}
		return null;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getName() {
		return name;
	}
}
