/*
 * Reads notices and attached files for the representative library through RepresentLibMapper,
 * under a class-wide read-only transaction. The notice list follows the count-then-page pattern.
 * The notice detail raises the view count before reading the record, so it overrides the
 * transaction to allow writes. The detail and file lookups throw BusinessException when the mapper
 * returns null.
 */
package com.spring.eco.domain.gglib.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.gglib.mapper.RepresentLibMapper;
import com.spring.eco.domain.gglib.model.representlib.dto.RepresentLibDetailResponse;
import com.spring.eco.domain.gglib.model.representlib.dto.RepresentLibResponse;
import com.spring.eco.domain.gglib.model.representlib.entity.RepresentLibDetailEntity;
import com.spring.eco.domain.gglib.model.representlib.entity.RepresentLibEntity;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.model.PagingResponse;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/*
    도서관 / 대표도서관
 */
@Service
@RequiredArgsConstructor
@Transactional(readOnly = true)
public class RepresentLibService {

    private static final Logger log = LoggerFactory.getLogger(RepresentLibService.class);

    /**
     * Shared by all methods and injected through the Lombok constructor generated for final
     * fields.
     */
    private final RepresentLibMapper representLibMapper;

    public PagingResponse<List<RepresentLibEntity>> getRepresentLibNoticeList(BaseDto<RepresentLibResponse> param) {
        // Count first: setPageInfo needs it before getRepresentLibNoticeList reads the same param.
        int totalCount = representLibMapper.getRepresentLibNoticeTotalCount(param);
        param.getPagination().setPageInfo(totalCount);
        List<RepresentLibEntity> representLibNoticeList = representLibMapper.getRepresentLibNoticeList(param);
        return PagingResponse.<List<RepresentLibEntity>>builder()
                .listData(representLibNoticeList)
                .pagination(param.getPagination())
                .build();
    }

    // 경기도 대표도서관 공지사항 조회
    @Transactional
    public RepresentLibDetailEntity getRepresentLibNoticeDetail(BaseDto<RepresentLibDetailResponse> param) {

        // 조회수 증가
        representLibMapper.updateRepresentLibNoticeViewCount(param);
        // By this point the view-count update has already run in this same writable transaction;
        // if no notice is found, BusinessException is thrown after that update.
        RepresentLibDetailEntity representLibNoticeDetail = representLibMapper.getRepresentLibNoticeDetail(param);
        if (representLibNoticeDetail == null) {
            throw new BusinessException("경기도 대표도서관 공지사항 상세조회 실패");
        }
        return representLibNoticeDetail;
    }

    // 파일 조회
    public List<RepresentLibDetailEntity> getFileDetail(BaseDto<RepresentLibDetailResponse> param) {
        // Takes the same RepresentLibDetailResponse parameter as the notice detail and runs under
        // the class-level read-only transaction; a null result fails, while an empty list does
        // not.
        List<RepresentLibDetailEntity> fileDetail = representLibMapper.getFileDetail(param);
        if (fileDetail == null) {
            throw new BusinessException("경기도 대표도서관 파일 상세조회 실패");
        }
        return fileDetail;
    }
}
