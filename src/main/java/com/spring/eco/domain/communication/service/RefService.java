/*
 * Serves a reference board: its categories, a check of a category code, a paged post list, one
 * post's detail and that post's attachments. Each method hands its argument straight to RefMapper
 * inside a transaction. Only the list and detail paths do more than one mapper call.
 */
package com.spring.eco.domain.communication.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.mapper.RefMapper;
import com.spring.eco.domain.communication.model.common.BoardFileVo;
import com.spring.eco.domain.communication.model.ref.RefCategoryVo;
import com.spring.eco.domain.communication.model.ref.RefDto;
import com.spring.eco.domain.communication.model.ref.RefVo;
import com.spring.eco.global.model.PagingResponse;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Ref 게시판 관련 백엔드 비즈니스 로직을 처리합니다.
 */
@Slf4j
@RequiredArgsConstructor
@Service
public class RefService {

    private final RefMapper refMapper;

    /* 1. 카테고리 가져오기 */
    @Transactional
    public List<RefCategoryVo> getRefCategory(BaseDto<RefDto> param) {
        return refMapper.getRefCategory(param);
    }

    /* 2. 카테고리 코드 유효성검사 */
    @Transactional
    public int validateRefCategoryCode(String refCategoryCode) {
        return refMapper.validateRefCategoryCode(refCategoryCode);
    }

    /* 3. 목록 출력 */
    @Transactional
    public PagingResponse<List<RefVo>> getRefList(BaseDto<RefDto> param) {
        //1. 총 게시글 가져오기
        int totalCount = refMapper.getRefListTotalCount(param);
        // The total is stored on the request's pagination before the list query runs, so the query
        // receives the updated paging state and the caller gets the same object back with the
        // rows.
        param.getPagination().setPageInfo(totalCount);

        //2. 목록 가져오기
        List<RefVo> refList = refMapper.getRefList(param);

        //3. 반환
        PagingResponse<List<RefVo>> result = PagingResponse.<List<RefVo>>builder()
                .listData(refList)
                .pagination(param.getPagination())
                .build();
        return result;
    }

    /* 4. 상세 */
    @Transactional
    public RefVo getRefDetail(BaseDto<RefDto> param) {
        // The view count rises before the post is read, in one transaction, so an exception from
        // the read rolls the increment back.
        refMapper.addRefViewCount(param);
        return refMapper.getRefDetail(param);
    }

    /* 5. 첨부파일 리스트 */
    @Transactional
    public List<BoardFileVo> getRefDetailFileList(BaseDto<RefDto> param) {
        return refMapper.getRefDetailFileList(param);
    }
}
