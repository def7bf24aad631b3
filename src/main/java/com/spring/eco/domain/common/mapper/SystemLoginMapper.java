/*
 * MyBatis mapper with one parameterless query whose value comes back as a MybatisString.
 */
package com.spring.eco.domain.common.mapper;

import com.spring.eco.domain.common.model.MybatisString;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SystemLoginMapper {

    MybatisString selectTest();

}
