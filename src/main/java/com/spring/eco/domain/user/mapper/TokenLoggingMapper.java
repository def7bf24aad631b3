package com.spring.eco.domain.user.mapper;

import com.spring.eco.domain.user.model.JwtLoginLoggingVo;

import org.apache.ibatis.annotations.Mapper;

/**
 * Each insert writes one JwtLoginLoggingVo row, and the int returned is the affected row count.
 */
@Mapper
public interface TokenLoggingMapper {

    /**
     * 이북 -> 사이버 SSO 로그인 에러업무 로깅
     *
     * @param tl {@link JwtLoginLoggingVo}
     */
    int insertJwtTokenSsoLoginLogging(JwtLoginLoggingVo tl);
}
