/*
 * Serves FAQ data through FaqMapper: validation counts for support and FAQ category codes,
 * category lists, paged FAQ lists by category or by content, and single-entry lookups. Both paged
 * methods count first, store the total in the request's pagination and then fetch the page with
 * that same param. Each public method runs in its own transaction and returns mapper results
 * without changing them.
 */
package com.spring.eco.domain.communication.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.mapper.FaqMapper;
import com.spring.eco.domain.communication.model.faq.FaqCategoryCode;
import com.spring.eco.domain.communication.model.faq.FaqCategoryCodeVo;
import com.spring.eco.domain.communication.model.faq.FaqDto;
import com.spring.eco.domain.communication.model.faq.FaqVo;
import com.spring.eco.global.model.PagingResponse;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class FaqService {

    private static final Logger log = LoggerFactory.getLogger(FaqService.class);
    /**
     * Final, so the Lombok constructor injects it.
     */
    private final FaqMapper faqMapper;

    /**
     * [C2] Supporter CategoryCode 유효성 검증
     * */
    @Transactional
    public int validateSpCategoryCode(String spCategoryCode) {
        // Returns the mapper's count as is; deciding whether it means the code is valid is left to
        // the caller.
        return faqMapper.validateSpCategoryCode(spCategoryCode);
    }

    /**
     * [1] 카테고리 - 지원 카테고리 조회
     * */
    @Transactional
    public List<FaqCategoryCodeVo> getSpCategory() {
        return faqMapper.getSpCategory();
    }

    /**
     * [C3] FAQ CategoryCode 유효성 검증
     * */
    @Transactional
    public int validateFaqCategoryCode(String spCategoryCode, String faqCategoryCode) {
        // Checks the FAQ code together with its support code, so both values reach the mapper.
        return faqMapper.validateFaqCategoryCode(spCategoryCode, faqCategoryCode);
    }

    /**
     * [2] 카테고리 - FAQ 카테고리 조회
     * */
    @Transactional
    public List<FaqCategoryCodeVo> getFaqCategory(BaseDto<FaqCategoryCode> param) {
        return faqMapper.getFaqCategory(param);
    }


    /**
     * [3] spCategoryCode, faqCategoryCode 에 해당하는 FAQ 목록 조회
     *
     * @param param = spCategoryCode, faqCategoryCode
     * */
    @Transactional
    public PagingResponse<List<FaqVo>> getFaqList(BaseDto<FaqDto> param) {

        // The total must be known before setPageInfo, and the list query below sees the pagination
        // this call updates.
        int totalCount = faqMapper.getFaqListTotalCount(param);

        /** SQL 수행 TOTAL 값  */
        param.getPagination().setPageInfo(totalCount);

        List<FaqVo> faqList = faqMapper.getFaqList(param);

        /** 결과 반환 */
        return PagingResponse.<List<FaqVo>>builder()
                .listData(faqList)
                .pagination(param.getPagination())
                .build();

    }


    /**
     * [상세] 클릭 시 FAQ 상세글
     * */
    @Transactional
    public FaqVo getFaqContents(BaseDto<FaqDto> param) {
        // Returns the mapper result directly; there is no null check if nothing matches.
        return faqMapper.getFaqContents(param);
    }


    @Transactional
    public PagingResponse<List<FaqVo>> getFaqContentsByContent(BaseDto<FaqDto> param) {

        // Content search uses its own count query, so its totals can differ from the category
        // list.
        int totalCount = faqMapper.getFaqListTotalCountByContent(param);

        /** SQL 수행 TOTAL 값  */
        param.getPagination().setPageInfo(totalCount);

        List<FaqVo> faqList = faqMapper.getFaqContentsByContent(param);

        /** 결과 반환 */
        return PagingResponse.<List<FaqVo>>builder()
                .listData(faqList)
                .pagination(param.getPagination()).build();
    }


    @Transactional
    public FaqVo getFaqListByContent(BaseDto<FaqDto> param) {
        // Returns a single FaqVo, not a list, straight from the mapper.
        return faqMapper.getFaqListByContent(param);
    }


}
