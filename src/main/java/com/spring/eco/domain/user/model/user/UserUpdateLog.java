package com.spring.eco.domain.user.model.user;

import lombok.Getter;
import lombok.Setter;

/**
 * Fields are package-private; userKey is a primitive, so an unset key reads 0.
 */
@Getter
@Setter
public class UserUpdateLog {

    // UserKey
    long userKey;

    // ID
    String userId;

    // 로그 변경 내용.
    String logContents;

    // 변경자(관리자) ID
    String workerId;

    // 변경자 이름(마이페이지)
    String workerName;

    // 작업자 (UserInfo)
    String workerInfo;

    // 작업자 IP(Ipv4)
    String workerIp;

    // 변경 타입(화면)
    String workerType;
}
