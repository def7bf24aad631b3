package com.spring.eco.domain.user.model.code;

/**
 * 회원 로그인 관련 정책
 */
public interface UserLoginPolicy {
    /**
     * 비밀번호 변경 주기 (days단위)
     */
    long PASSWORD_CHANGE_PERIOD = 90;
    /**
     * 개인정보 처리방침 재동의 주기 (days단위, 730일은 2년)
     */
    long PRIVACY_POLICY_CHANGE_PERIOD = 730;
}
