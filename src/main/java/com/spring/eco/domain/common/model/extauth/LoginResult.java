package com.spring.eco.domain.common.model.extauth;

/**
 * Class : LoginResult
 * Description : 사용자 결과 모델
 */
public class LoginResult {
	
	// 사용자 번호
	private Long uuno;
	
	// 사용자 이름
	private String uname;
	
	// 사용자 이름 인코딩(Base64)
	private String unameEncoding;
	
	// 전자책 구독 가능 여부(Y / N). 전자책 구독 결제 가능한지 여부.
	private String ebookSubsYn;
	
	// 전자책 구독 사용자 여부(Y / N). 현재 전자책 구독 결제를 한 사용자인지 여부.
	private String ebookOwnerYn;
	
	// 결과 코드
	// 0000 성공
	// 0001 실패: 아이디 또는 비밀번호가 일치하지 않습니다.
	// 0002 실패: 접근 권한이 없습니다.
	// 0003 실패: 유효하지 않은 파라미터입니다.
	private String resultCode;
	
	// 결과 메세지
	private String resultMessage;
	
	public Long getUuno() {
		return uuno;
	}
	
	public String getUname() {
		return uname;
	}
	
	public String getUnameEncoding() {
		return unameEncoding;
	}
	
	/**
	 * The Y/N flags are plain strings, so compare them with equals. They stay null until set.
	 */
	public String getEbookSubsYn() {
		return ebookSubsYn;
	}
	
	public String getEbookOwnerYn() {
		return ebookOwnerYn;
	}
	
	/**
	 * Holds one of the four-digit codes of LoginResultCode. LoginResultCode.find returns null for
	 * any other value, including null.
	 */
	public String getResultCode() {
		return resultCode;
	}
	
	public String getResultMessage() {
		return resultMessage;
	}
	
	public void setUuno(final Long uuno) {
		this.uuno = uuno;
	}
	
	public void setUname(final String uname) {
		this.uname = uname;
	}
	
	/**
	 * Stores the value as given. Nothing here encodes uname or checks that the two fields agree.
	 */
	public void setUnameEncoding(final String unameEncoding) {
		this.unameEncoding = unameEncoding;
	}
	
	public void setEbookSubsYn(final String ebookSubsYn) {
		this.ebookSubsYn = ebookSubsYn;
	}
	
	public void setEbookOwnerYn(final String ebookOwnerYn) {
		this.ebookOwnerYn = ebookOwnerYn;
	}
	
	public void setResultCode(final String resultCode) {
		this.resultCode = resultCode;
	}
	
	public void setResultMessage(final String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
