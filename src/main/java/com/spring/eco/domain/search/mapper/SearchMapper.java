/*
 * MyBatis mapper for library search data: single-row e-book setting lookups by a subscription
 * identifier or a library code, plus region and library lists, the latter filtered by a SearchDto.
 */
package com.spring.eco.domain.search.mapper;

import com.spring.eco.domain.search.model.EbookContentVo;
import com.spring.eco.domain.search.model.SearchDto;
import com.spring.eco.domain.search.model.SearchVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SearchMapper {
    EbookContentVo getEbookActiveSubs(String subsIdentify);
    EbookContentVo getEbookActiveEb(String libCode);
    List<SearchVo> getRegionKeyList();
    List<SearchVo> getLibList(SearchDto searchDto);
}
