/*
 * Maps each of the four login result codes to its message. find scans values() in order and
 * returns the constant with an equal code, or null when none matches, including for a null code.
 */
package com.spring.eco.domain.common.model.extauth;

public enum LoginResultCode {
	
	SUCCESS("0000", "success"),
	FAIL_ID_OR_PW("0001", "아이디 또는 비밀번호가 일치하지 않습니다."),
	ACCESS_DENIED("0002", "접근 권한이 없습니다."),
	INVALID_PARAMETER("0003", "유효하지 않은 파라미터입니다.");
	
	private final String code;
	private final String message;
	
	LoginResultCode(String code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public static LoginResultCode find(String code) {
		for(LoginResultCode result : values()) {
			if (result.getCode().equals(code)) {
				return result;
			}
		}
		return null;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
}
