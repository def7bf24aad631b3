package com.spring.eco.global.config.security.consts;

public class LoginPolicyConstants {

    public static final int MAX_PASSWORD_ATTEMPT = 5;                // 비밀번호 최대 시도 횟수
    public static final int PASSWORD_CHANGE_CYCLE = 90;              // 90일 주기로 비밀번호 만료 -> 비밀번호 변경

    public static final int MAX_AGE_SECONDS = 60 * 60;               // login 유지 시간
    public static final short AUTO_LOGIN_EXPIRE_DAYS = 30;           // 자동로그인 유지 시간 (days)
    public static final int ADD_MAX_AGE_SECONDS = 600;               // login 유지 시간 연장 (초)

    public static final int MAX_PASSWORD_FAIL_COUNT = 10;            // 비밀번호 틀린 10회 -> 로그인 잠금
    public static final int MAX_FIND_ID_FAIL_COUNT = 10;             // 아이디 찾기 실패 10회 -> 잠금
    public static final int MAX_FIND_PW_FAIL_COUNT = 10;             // 비밀번호 찾기 실패 10회 -> 잠금

    public static final int PASSWORD_FAIL_NOTIFY_COUNT = 5;       // 비밀번호 5회 실패시 알림텍스트 노출
    public static final int FIND_ID_FAIL_NOTIFY_COUNT = 5;        // 아이디 찾기 5회 실패시 알림텍스트 노출
    public static final int FIND_PW_FAIL_NOTIFY_COUNT = 5;        // 비밀번호 찾기 5회 실패시 알림텍스트 노출

    public static final int PASSWORD_FAIL_LOCK_TIME = 15;         // 비밀번호 10회 실패시 15분간 잠금
    public static final int FIND_ID_FAIL_LOCK_TIME = 15;          // 아이디 찾기 10회 실패시 15분간 잠금
    public static final int FIND_PW_FAIL_LOCK_TIME = 15;          // 비밀번호 찾기 10회 실패시 15분간 잠금

    public static final String PASSWORD_FAIL_MSG = "아이디 혹은 비밀번호 입력 오류 5회 이상 초과되었습니다. " +
            "<br/>10회 오류시 15분간 로그인이 불가능합니다.";

    public static final String FIND_ID_FAIL_MSG_EMAIL = "성명 혹은 이메일 입력 오류 5회 이상 초과되었습니다. " +
            "<br/>10회 오류시 15분간 아이디 찾기 서비스가 불가능합니다.";
    public static final String FIND_ID_FAIL_MSG_PHONE = "성명 혹은 휴대폰 번호 입력 오류 5회 이상 초과되었습니다. " +
            "<br/>10회 오류시 15분간 아이디 찾기 서비스가 불가능합니다.";

    public static final String FIND_PW_FAIL_MSG_EMAIL = "아이디, 성명, 이메일 입력 오류 5회 이상 초과되었습니다. " +
            "<br/>10회 오류시 15분간 비밀번호 찾기 서비스가 불가능합니다.";
    public static final String FIND_PW_FAIL_MSG_PHONE = "아이디, 성명, 휴대폰 번호 입력 오류 5회 이상 초과되었습니다. " +
            "<br/>10회 오류시 15분간 비밀번호 찾기 서비스가 불가능합니다.";

    public static final String ACCUNT_LOCK_MSG = "아이디 혹은 비밀번호 입력 오류 10회로 " +
            "<br/>15분간 로그인이 불가능합니다.";

    public static final String ACCUNT_LOCK_FIND_ID_MSG_EMAIL = "성명 혹은 이메일 입력 오류가 10회 발생했습니다. " +
            "<br/> 보안을 위해 아이디 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.";
    public static final String ACCUNT_LOCK_FIND_ID_MSG_PHONE = "성명 혹은 휴대폰 번호 입력 오류가 10회 발생했습니다. " +
            "<br/> 보안을 위해 아이디 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.";

    public static final String ACCUNT_LOCK_FIND_PW_MSG_EMAIL = "아이디, 성명, 이메일 입력 오류가 10회 발생했습니다. " +
            "<br/> 보안을 위해 비밀번호 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.";
    public static final String ACCUNT_LOCK_FIND_PW_MSG_PHONE = "아이디, 성명, 휴대폰 번호 입력 오류가 10회 발생했습니다. " +
            "<br/> 보안을 위해 비밀번호 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.";
}
