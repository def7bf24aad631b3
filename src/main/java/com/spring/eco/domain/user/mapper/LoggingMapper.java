package com.spring.eco.domain.user.mapper;

import com.spring.eco.domain.user.model.logs.AccessLogVo;
import com.spring.eco.domain.user.model.user.UserUpdateLog;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LoggingMapper {

    /**
     * 회원 수정 정보를 기록한다.
     *
     * @param userUpdateLog 변경 전 정보
     */
    int insertUserUpdateLogging(UserUpdateLog userUpdateLog);


    /**
     * Returns the affected row count that MyBatis reports for the insert, so zero means no access
     * log row was written.
     */
    int insertAccessLogging(AccessLogVo log);

}
