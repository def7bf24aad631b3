package com.spring.eco.domain.common.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.MybatisString;

import org.apache.ibatis.annotations.Mapper;

/**
 * The database-side encryption: the hash stored for a password, and the plain text of an
 * encrypted column.
 */
@Mapper
public interface PetraMapper {

    MybatisString getEncryptHash(BaseDto<String> params);

    MybatisString getDecrypt(BaseDto<String> params);
}
