package com.spring.eco.domain.user.service;

import com.spring.eco.domain.user.mapper.LoggingMapper;
import com.spring.eco.domain.user.model.logs.AccessLogger;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * 회원 접속 이력 기록
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class UserLogService {

    private final LoggingMapper loggingMapper;

    /**
     * A log without a user id is not written; the job that logs goes on.
     */
    public void insertAccessLogging(AccessLogger accessLogger) {
        try {
            loggingMapper.insertAccessLogging(accessLogger.build());
        } catch (IllegalArgumentException e) {
            log.warn("access log not written : {}", e.getMessage());
        }
    }
}
