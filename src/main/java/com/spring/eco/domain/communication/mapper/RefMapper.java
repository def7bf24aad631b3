/*
 * Declares the reference-library queries MyBatis runs: categories, a category-code check, the
 * paged list with its total, and a post's detail, view-count increment and attached files.
 */
package com.spring.eco.domain.communication.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.common.BoardFileVo;
import com.spring.eco.domain.communication.model.ref.RefCategoryVo;
import com.spring.eco.domain.communication.model.ref.RefDto;
import com.spring.eco.domain.communication.model.ref.RefVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * Reference library SQL (mapper/communication/RefMapper.xml). Counts are 0 when nothing matches.
 */
@Mapper
public interface RefMapper {

    /**
     * The categories other than those in data.refCategoryList.
     */
    List<RefCategoryVo> getRefCategory(BaseDto<RefDto> param);

    int validateRefCategoryCode(String refCategoryCode);

    /**
     * Gives the total for paging, over the same criteria as getRefList.
     */
    int getRefListTotalCount(BaseDto<RefDto> param);

    List<RefVo> getRefList(BaseDto<RefDto> param);

    int addRefViewCount(BaseDto<RefDto> param);

    RefVo getRefDetail(BaseDto<RefDto> param);

    List<BoardFileVo> getRefDetailFileList(BaseDto<RefDto> param);
}
