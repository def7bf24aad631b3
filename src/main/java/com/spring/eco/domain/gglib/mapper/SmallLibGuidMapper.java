/*
 * MyBatis mapper whose five methods all take BaseDto<SmallLibDto>, so one parameter object can
 * drive the count, the list, the view-count update, the detail row and its file rows.
 */
package com.spring.eco.domain.gglib.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.gglib.model.smalllib.SmallLibDto;
import com.spring.eco.domain.gglib.model.smalllib.SmallLibVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SmallLibGuidMapper {

    /**
     * A primitive int return makes MyBatis throw if the statement yields null instead of a number.
     */
    public int getSmallGuidTotalCount(BaseDto<SmallLibDto> dto);

    public List<SmallLibVo> smallGuidList(BaseDto<SmallLibDto> dto);

    public void updateViewCount(BaseDto<SmallLibDto> dto);

    public SmallLibVo getSmallDetail(BaseDto<SmallLibDto> dto);

    public List<SmallLibVo> getSmallFiles(BaseDto<SmallLibDto> dto);
}
