/*
 * MyBatis mapper for newsletter content reads. MyBatis binds each method to the mapped statement
 * with the same id. Every method takes a BaseDto that wraps one request DTO. Paged lists come in
 * pairs: a total-count query and a row query over the same parameter type.
 */
package com.spring.eco.domain.libservice.newsletter.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.BookStoryResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.BsMainResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcCateResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcDetailResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcMainResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.TopBannerResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.vo.NewsContentsVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 도서관 서비스 > 뉴스레터 > NewsContentsMapper
 **/
@Mapper
public interface NewsContentsMapper {
    /**
     * This returns the total row count for the general content list. It is paired with
     * getNewsContentsList, which takes the same params.
     */
    int getNewsContentsTotalCnt(BaseDto<NcResponseDto> params);
    List<NewsContentsVo> getNewsContentsList(BaseDto<NcResponseDto> params);

    /**
     * This is the count half of the book-story pair, taking the same BaseDto type as
     * getBookStoryList.
     */
    int getBookStoryTotalCnt(BaseDto<BookStoryResponseDto> params);
    List<NewsContentsVo> getBookStoryList(BaseDto<BookStoryResponseDto> params);

    /**
     * This category query takes no count counterpart, so its result is not paged.
     */
    List<NewsContentsVo> getNewsContentsCate(final BaseDto<NcCateResponseDto> params);

    /**
     * This returns a single NewsContentsVo for the key carried in the wrapped DTO.
     */
    NewsContentsVo getNewsContentsDetail(final BaseDto<NcDetailResponseDto> params);

    /**
     * The main-page queries have no paired count methods in this interface.
     */
    List<NewsContentsVo> getMainNewsContents(final BaseDto<NcMainResponseDto> params);

    List<NewsContentsVo> getMainBookStory(final BaseDto<BsMainResponseDto> params);
    List<NewsContentsVo> getMainLibNews(final BaseDto<NcMainResponseDto> params);

    /**
     * This returns one NewsContentsVo for the top banner rather than a list.
     */
    NewsContentsVo getMainTopBanner(final BaseDto<TopBannerResponseDto> params);
}
