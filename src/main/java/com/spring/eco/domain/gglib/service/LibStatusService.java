/*
 * Exposes two public-library holdings statistics queries, each passing the request straight to
 * LibStatsMapper and returning its list as is.
 */
package com.spring.eco.domain.gglib.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.gglib.mapper.LibStatsMapper;
import com.spring.eco.domain.gglib.model.libstatus.LibStatsDto;
import com.spring.eco.domain.gglib.model.libstatus.LibStatsVo;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class LibStatusService {

    private static final Logger log = LoggerFactory.getLogger(LibStatusService.class);
    private final LibStatsMapper libStatsMapper;

    // 도서관 검색 공공 도서관 자료 현황
    public List<LibStatsVo> pubStatsList(BaseDto<LibStatsDto> param){
        // No null check here: whatever the mapper returns, including null, goes to the caller.
        List<LibStatsVo> pubStatsList = libStatsMapper.pubStatsList(param);
        return pubStatsList;
    }

    // 도서관 검색 공공 도서관 자료 현황
    public List<LibStatsVo> pubStatsDownList(BaseDto<LibStatsDto> param){
        // A separate mapper query from pubStatsList with the same parameter type; its result is
        // likewise returned unchecked.
        List<LibStatsVo> pubStatsDownList = libStatsMapper.pubStatsDownList(param);
        return pubStatsDownList;
    }
}
