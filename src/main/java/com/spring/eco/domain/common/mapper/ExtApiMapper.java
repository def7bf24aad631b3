/*
 * MyBatis mapper for stored API tokens, taking an ApiTokenDto wrapped in BaseDto for both the
 * lookup and the insert.
 */
package com.spring.eco.domain.common.mapper;

import com.spring.eco.domain.common.model.ApiTokenDto;
import com.spring.eco.domain.common.model.ApiTokenVo;
import com.spring.eco.domain.common.model.BaseDto;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExtApiMapper {

    ApiTokenVo selectApiToken(BaseDto<ApiTokenDto> data);

    int insertApiToken(BaseDto<ApiTokenDto> vo);


}
