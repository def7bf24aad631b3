/*
 * MyBatis mapper with two list queries that take the same BaseDto<LibStatsDto>, so one request
 * object can feed both; each returns an empty list when no rows match.
 */
package com.spring.eco.domain.gglib.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.gglib.model.libstatus.LibStatsDto;
import com.spring.eco.domain.gglib.model.libstatus.LibStatsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LibStatsMapper {

    public List<LibStatsVo> pubStatsList(BaseDto<LibStatsDto> baseDto);

    public List<LibStatsVo> pubStatsDownList(BaseDto<LibStatsDto> baseDto);

}
