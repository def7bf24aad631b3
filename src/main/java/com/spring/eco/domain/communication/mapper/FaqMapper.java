/*
 * Declares the FAQ board queries that MyBatis maps to SQL statements by method name. They cover
 * the two-level categories (service pages, then FAQ categories under one), code checks, and paged
 * lists with their totals, searched by title or by content.
 */
package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.faq.FaqCategoryCode;
import com.spring.eco.domain.communication.model.faq.FaqCategoryCodeVo;
import com.spring.eco.domain.communication.model.faq.FaqDto;
import com.spring.eco.domain.communication.model.faq.FaqVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * FAQ board SQL (mapper/communication/FaqMapper.xml). Counts are 0 when nothing matches.
 */
@Mapper
public interface FaqMapper {

    List<FaqCategoryCodeVo> getSpCategory();

    /**
     * Counts the matching service page codes; 0 means the code is unknown.
     */
    int validateSpCategoryCode(String spCategoryCode);

    List<FaqCategoryCodeVo> getFaqCategory(BaseDto<FaqCategoryCode> param);

    /**
     * A null spCategoryCode checks the FAQ code alone.
     */
    int validateFaqCategoryCode(@Param("spCategoryCode") String spCategoryCode,
                                @Param("faqCategoryCode") String faqCategoryCode);

    /**
     * Gives the total for paging, over the same criteria as getFaqList.
     */
    int getFaqListTotalCount(BaseDto<FaqDto> param);

    List<FaqVo> getFaqList(BaseDto<FaqDto> param);

    /**
     * Gives the total for the content-based search that getFaqContentsByContent pages through.
     */
    int getFaqListTotalCountByContent(BaseDto<FaqDto> param);

    List<FaqVo> getFaqContentsByContent(BaseDto<FaqDto> param);

    FaqVo getFaqContents(BaseDto<FaqDto> param);

    FaqVo getFaqListByContent(BaseDto<FaqDto> param);
}
