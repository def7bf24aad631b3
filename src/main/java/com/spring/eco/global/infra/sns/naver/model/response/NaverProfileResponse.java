package com.spring.eco.global.infra.sns.naver.model.response;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the profile call: resultcode "00" and message "success", the user's fields in response
 * (id, nickname, name, email, ... as the member agreed to share them).
 */
@Getter
@Setter
public class NaverProfileResponse {
    // 결과 코드
    String resultcode;
    // 결과 메시지
    String message;
    // 프로필
    Map<String, Object> response;
}
