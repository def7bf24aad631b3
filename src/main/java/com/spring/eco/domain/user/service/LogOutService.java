/*
 * Clears a user's saved auto-login token in a transaction by sending the mapper a UserDto that
 * holds only the user key and a null token, then returns the mapper's count of changed rows.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.user.mapper.UserMapper;
import com.spring.eco.domain.user.model.user.UserDto;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 로그아웃 처리
 */
@Service
@RequiredArgsConstructor
public class LogOutService {

    private final UserMapper userMapper;

    /**
     * Clears the user's auto-login token; the number of rows changed.
     */
    @Transactional
    public int deleteAutoLoginToken(long userKey) {
        UserDto userDto = new UserDto();
        userDto.setCbUserKey(userKey);
        userDto.setAutoLoginUuid(null);
        // The BaseDto carries only the data, and the row count is returned as the mapper gives it,
        // zero included.
        return userMapper.updateAutoLoginToken(BaseDto.<UserDto>builder().data(userDto).build());
    }
}
