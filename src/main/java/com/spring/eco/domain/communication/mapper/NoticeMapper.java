/*
 * Declares the notice board queries MyBatis runs: categories, a category-code check, the paged
 * list with its total, and a notice's detail, view-count increment and attached files.
 */
package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.common.BoardFileVo;
import com.spring.eco.domain.communication.model.notice.NoticeCategoryVo;
import com.spring.eco.domain.communication.model.notice.NoticeDto;
import com.spring.eco.domain.communication.model.notice.NoticeVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * Notice board SQL (mapper/communication/NoticeMapper.xml). Counts are 0 when nothing matches.
 */
@Mapper
public interface NoticeMapper {

    List<NoticeCategoryVo> getNoticeCategory();

    int validateNoticeCategoryCode(String noticeCategoryCode);

    /**
     * Gives the total for paging, over the same criteria as getNoticeList.
     */
    int getNoticeListTotalCount(BaseDto<NoticeDto> param);

    List<NoticeVo> getNoticeList(BaseDto<NoticeDto> param);

    /**
     * Counts the notices with data.boardKey; 0 means the key is unknown.
     */
    int validateBoardKey(BaseDto<NoticeDto> param);

    int addNoticeViewCount(BaseDto<NoticeDto> param);

    NoticeVo getNoticeDetail(BaseDto<NoticeDto> param);

    List<BoardFileVo> getNoticeDetailFileList(BaseDto<NoticeDto> param);
}
