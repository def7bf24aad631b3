/*
 * Plain holder for one access-log row: the user's key and ID, access info, worker info and worker
 * IP.
 */
package com.spring.eco.domain.user.model.logs;

import lombok.Getter;
import lombok.Setter;

/**
 * 접속 이력 한 건
 */
@Getter
@Setter
public class AccessLogVo {
    private Long cbUserKey;
    private String cbUserId;
    private String cbAccessInfo;
    private String cbWorkerInfo;
    private String cbWorkerIp;
}
