/*
 * Serves library-search queries by handing each request to LibSearchMapper. The paged search
 * counts matches before it fetches a page. The other methods return city and library-type category
 * lists, public and other library details, and a GPS list. Each non-paged method turns a null
 * mapper result into a BusinessException, while an empty list is returned as it is.
 */
package com.spring.eco.domain.gglib.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.gglib.mapper.LibSearchMapper;
import com.spring.eco.domain.gglib.model.libsearch.dto.CityResponseDto;
import com.spring.eco.domain.gglib.model.libsearch.dto.DetailResponseDto;
import com.spring.eco.domain.gglib.model.libsearch.dto.LibSearchDto;
import com.spring.eco.domain.gglib.model.libsearch.dto.TypeResponseDto;
import com.spring.eco.domain.gglib.model.libsearch.vo.LibSearchVo;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.model.PagingResponse;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class LibSearchService {

    private static final Logger log = LoggerFactory.getLogger(LibSearchService.class);

    /**
     * Injected through the Lombok-generated constructor; every method of this service reads
     * through this mapper, and the service keeps no other mutable state.
     */
    private final LibSearchMapper libSearchMapper;

    // 도서관검색  리스트
    public PagingResponse<List<LibSearchVo>> getSearchList(BaseDto<LibSearchDto> param) {
        // The count runs first because setPageInfo on the next line needs it, and the list query
        // below receives the same param with its pagination already updated.
        int totalCount = libSearchMapper.getSearchListTotalCount(param);
        param.getPagination().setPageInfo(totalCount);
        List<LibSearchVo> searchList = libSearchMapper.getSearchList(param);
        // The response carries the same pagination object stored in param, so the client sees the
        // page info computed from totalCount.
        return PagingResponse.<List<LibSearchVo>>builder()
                .listData(searchList)
                .pagination(param.getPagination())
                .build();
    }

    // CityList 시/군
    @Transactional
    public List<LibSearchVo> getCityList(BaseDto<CityResponseDto> param) {
        // Only a null list ends in BusinessException; an empty category list passes through
        // unchanged.
        List<LibSearchVo> cityList = libSearchMapper.getCityList(param);
        if(cityList == null){
            throw new BusinessException("시/군 카테고리 조회 실패");
        }
        return cityList;
    }

    // TypeList 도서관 타입 카테고리
    @Transactional
    public List<LibSearchVo> getTypeList(BaseDto<TypeResponseDto> param){
        List<LibSearchVo> typeList = libSearchMapper.getTypeList(param);
        if(typeList == null){
            throw new BusinessException("도서관 타입 카테고리 조회 실패");
        }
        return typeList;
    }

    // 도서관 검색 공공 도서관 상세보기
    @Transactional
    public LibSearchVo getPubLibDetail(BaseDto<DetailResponseDto> param){
        // Public and other libraries use separate mapper queries that take the same
        // DetailResponseDto parameter type; a missing record surfaces as BusinessException rather
        // than null.
        LibSearchVo pubLibInfo = libSearchMapper.getPubLibDetail(param);
        if(pubLibInfo == null){
            throw new BusinessException("공공도서관 상세 조회 실패");
        }
        return pubLibInfo;
    }

    // 도서관 검색 기타도서관 상세보기
    @Transactional
    public LibSearchVo getOtrLibDetail(BaseDto<DetailResponseDto> param){
        LibSearchVo otrLibInfo = libSearchMapper.getOtrLibDetail(param);
        if(otrLibInfo == null) {
            throw new BusinessException("기타도서관 상세 조회 실패");
        }
        return otrLibInfo;
    }

    // gps 리스트
    @Transactional
    public List<LibSearchVo> getGpsList(BaseDto<LibSearchDto> param) {
        // Takes the same LibSearchDto as the paged search but calls getGpsList directly, without
        // first computing page info from a count.
        List<LibSearchVo> gpsList = libSearchMapper.getGpsList(param);
        if(gpsList == null){
            throw new BusinessException("GPS 리스트 추출 실패");
        }
        return gpsList;
    }
}
