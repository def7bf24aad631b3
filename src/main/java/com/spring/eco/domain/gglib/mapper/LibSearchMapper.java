/*
 * MyBatis data-access methods for library search: a total count and a page list that share one
 * filter type, city and type lookups, a detail lookup for each of two record kinds, and a
 * coordinate list. MyBatis builds the implementation at runtime and binds each method to the
 * mapped statement whose id equals the method name.
 */
package com.spring.eco.domain.gglib.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.gglib.model.libsearch.dto.CityResponseDto;
import com.spring.eco.domain.gglib.model.libsearch.dto.DetailResponseDto;
import com.spring.eco.domain.gglib.model.libsearch.dto.LibSearchDto;
import com.spring.eco.domain.gglib.model.libsearch.dto.TypeResponseDto;
import com.spring.eco.domain.gglib.model.libsearch.vo.LibSearchVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LibSearchMapper {

    /* 도서관 정보 조회 */
    public int getSearchListTotalCount(BaseDto<LibSearchDto> baseDto);

    /* 도서관 정보 조회 */
    public List<LibSearchVo> getSearchList(BaseDto<LibSearchDto> baseDto);

    public List<LibSearchVo> getCityList(BaseDto<CityResponseDto> dto);

    public List<LibSearchVo> getTypeList(BaseDto<TypeResponseDto> dto);

    /**
     * A single-object return makes MyBatis give null when no row matches and throw when more than
     * one row does.
     */
    public LibSearchVo getPubLibDetail(BaseDto<DetailResponseDto> dto);

    public LibSearchVo getOtrLibDetail(BaseDto<DetailResponseDto> dto);

    public List<LibSearchVo> getGpsList(BaseDto<LibSearchDto> baseDto);
}
