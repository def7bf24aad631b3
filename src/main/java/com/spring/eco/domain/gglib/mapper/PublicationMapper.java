/*
 * MyBatis mapper for publications. The count and the list share BaseDto<PubMainResponseDto>, so
 * one filter object gives both a total and its rows, while the detail and category lookups each
 * take their own parameter type.
 */
package com.spring.eco.domain.gglib.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.gglib.model.publication.dto.PubCateResponseDto;
import com.spring.eco.domain.gglib.model.publication.dto.PubDetailResponseDto;
import com.spring.eco.domain.gglib.model.publication.dto.PubMainResponseDto;
import com.spring.eco.domain.gglib.model.publication.vo.PublicationVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PublicationMapper {

    /* 간행물 조회 */
    public int getPublicationTotalCount(BaseDto<PubMainResponseDto> dto);

    public List<PublicationVo> getPublicationList(BaseDto<PubMainResponseDto> dto);

    /**
     * Returns null when no row matches; MyBatis throws if the statement returns more than one row.
     */
    public PublicationVo getPublicationDetail(BaseDto<PubDetailResponseDto> dto);

    public List<PublicationVo> getPublicationCate(BaseDto<PubCateResponseDto> dto);
}
