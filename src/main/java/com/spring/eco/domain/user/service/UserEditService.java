/*
 * Updates a logged-in user's own record in transactions: the profile form, the identity
 * verification data, the terms re-agreement and the phone number. Only the profile path trims the
 * form, forces the user key from the login and validates before writing. The other paths write the
 * BaseDto as given. Each method that returns a UserVo re-reads the private user info after a write
 * that changed rows, and returns null when none changed, so callers must treat null as not
 * updated.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.user.mapper.LoggingMapper;
import com.spring.eco.domain.user.mapper.UserMapper;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.domain.user.util.ServiceLogger;
import com.spring.eco.domain.user.validator.UserInfoModifyValidator;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;

/**
 * 회원정보 수정
 */
@Service
@RequiredArgsConstructor
public class UserEditService {

    private final UserMapper userMapper;
    private final LoggingMapper loggingMapper;
    private final UserInfoModifyValidator userInfoModifyValidator;

    /**
     * 회원정보 수정: the key comes from the login (BaseDto.userKey), the rest from the form.
     */
    @Transactional
    public UserVo updateUserInfo(BaseDto<UserDto> baseDto, BindingResult bindingResult) throws BindException {
        UserDto user = baseDto.getData();
        user.setTrim();
        // Set after trimming and before validation, so any key sent in the form is overwritten and
        // never reaches the update.
        user.setCbUserKey(baseDto.getUserKey());

        userInfoModifyValidator.validate(user, bindingResult);
        if (bindingResult.hasErrors()) {
            // Thrown before any write, so an invalid form changes nothing.
            throw new BindException(bindingResult);
        }

        // A count of zero or below means nothing was written, so the re-read is skipped and null
        // returned.
        if (userMapper.updateUserInfo(baseDto) <= 0) {
            return null;
        }
        return userMapper.getPrivateUserInfoByKey(baseDto);
    }

    /**
     * 본인인증 정보 수정, with the user update log.
     */
    @Transactional
    public UserVo updateUserAuthMe(BaseDto<UserDto> baseDto, BindingResult bindingResult, ServiceLogger serviceLogger) {
        if (userMapper.updateUserAuthMe(baseDto) <= 0) {
            return null;
        }
        // Written only after a successful update and in the same transaction, so a runtime
        // exception from this insert rolls the update back too.
        loggingMapper.insertUserUpdateLogging(serviceLogger.build());
        return userMapper.getPrivateUserInfoByKey(baseDto);
    }

    /**
     * 약관 재동의
     */
    @Transactional
    public int updateUserAgree(BaseDto<UserDto> baseDto) {
        // Returns the raw row count, with no re-read.
        return userMapper.updateUserAgree(baseDto);
    }

    /**
     * 휴대폰 번호 수정
     */
    @Transactional
    public UserVo updateUserPhone(BaseDto<UserDto> baseDto, BindingResult bindingResult) {
        if (userMapper.updateUserPhoneNum(baseDto) <= 0) {
            return null;
        }
        return userMapper.getPrivateUserInfoByKey(baseDto);
    }
}
