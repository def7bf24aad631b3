/*
 * Provides publication listings, detail lookups and category lists through PublicationMapper. The
 * listing counts matching rows, stores page info in the request's pagination, then fetches the
 * page and wraps it with that same pagination. The detail and category methods raise
 * BusinessException when the mapper yields null.
 */
package com.spring.eco.domain.gglib.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.gglib.mapper.PublicationMapper;
import com.spring.eco.domain.gglib.model.publication.dto.PubCateResponseDto;
import com.spring.eco.domain.gglib.model.publication.dto.PubDetailResponseDto;
import com.spring.eco.domain.gglib.model.publication.dto.PubMainResponseDto;
import com.spring.eco.domain.gglib.model.publication.vo.PublicationVo;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.model.PagingResponse;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class PublicationService {

    private static final Logger log = LoggerFactory.getLogger(PublicationService.class);
    private final PublicationMapper publicationMapper;

    // 발간자료 리스트
    public PagingResponse<List<PublicationVo>> getPublicationList(BaseDto<PubMainResponseDto> param) {
        // Order matters: the total count must be set into the pagination before getPublicationList
        // runs with the same param.
        int totalCount = publicationMapper.getPublicationTotalCount(param);
        param.getPagination().setPageInfo(totalCount);
        List<PublicationVo> publicationList = publicationMapper.getPublicationList(param);
        // The returned pagination is param's own object, already updated from totalCount.
        return PagingResponse.<List<PublicationVo>>builder()
                .listData(publicationList)
                .pagination(param.getPagination())
                .build();
    }

    // 발간자료 상세조회
    public PublicationVo getPublicationDetail(BaseDto<PubDetailResponseDto> param) {
        // A missing publication turns into BusinessException instead of a null response.
        PublicationVo publicationDetail = publicationMapper.getPublicationDetail(param);
        if(publicationDetail == null){
            throw new BusinessException("발간자료 상세조회 실패");
        }
        return publicationDetail;
    }

    // 발간자료 카테고리
    public List<PublicationVo> getPublicationCate(BaseDto<PubCateResponseDto> param){
        // Only null fails; an empty category list is returned normally.
        List<PublicationVo> publicationCate = publicationMapper.getPublicationCate(param);
        if(publicationCate == null){
            throw new BusinessException("발간자료 카테고리 조회 실패");
        }
        return publicationCate;
    }
}
