/*
 * MyBatis mapper for book metadata and publisher records; every method except getPubNextCode takes
 * a BaseDto wrapping CyberMetaBookDto, so one parameter object serves lookups, inserts, updates
 * and deletes.
 */
package com.spring.eco.domain.common.mapper;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.MybatisString;
import com.spring.eco.domain.common.model.cybermetabooks.CyberMetaBookDto;
import com.spring.eco.domain.common.model.cybermetabooks.CyberMetaBookVo;
import com.spring.eco.domain.common.model.cybermetabooks.PublisherVo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MetaBookMapper {

    CyberMetaBookVo getMetaBookByIsbn(BaseDto<CyberMetaBookDto> data);

    CyberMetaBookVo getMetaBookByMetaBook(BaseDto<CyberMetaBookDto> data);

    PublisherVo getPubInfoByName(BaseDto<CyberMetaBookDto> data);

    PublisherVo getPubInfoByCode(BaseDto<CyberMetaBookDto> data);

    /**
     * The int returned by write methods is the row count MyBatis reports for the statement.
     */
    int createMetaBook(BaseDto<CyberMetaBookDto> data);

    int updateMetaBookImage(BaseDto<CyberMetaBookDto> data);

    /**
     * Takes no parameter and returns the single value wrapped in MybatisString.
     */
    MybatisString getPubNextCode();

    int createPubInfo(BaseDto<CyberMetaBookDto> data);

    int deleteMetaBookImage(BaseDto<CyberMetaBookDto> data);

    int updateMetaBookInfo(BaseDto<CyberMetaBookDto> data);
}
