/*
 * MyBatis builds this interface's implementation at runtime and binds each method to the mapped
 * statement of the same name, so the SQL lives outside this file.
 */
package com.spring.eco.domain.common.mapper;

import com.spring.eco.domain.common.model.BannerVo;
import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.MybatisString;
import com.spring.eco.domain.common.model.codeentity.RegionDto;
import com.spring.eco.domain.common.model.codeentity.RegionVo;
import com.spring.eco.domain.common.model.commonApi.CommonInfoVo;

import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CommonMapper {

    List<CommonInfoVo> getPublicLibList();

    List<RegionVo> getRegionList(BaseDto<RegionDto> regionDto);

    /**
     * Takes the same wrapped region parameter as getRegionList but yields a single RegionVo.
     */
    RegionVo findByRegionKey(BaseDto<RegionDto> regionDto);

    List<BannerVo> getBannerList(MybatisString bannerType);

    List<HashMap<String, String>> test();
}
