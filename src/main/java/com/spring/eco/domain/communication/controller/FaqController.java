/*
 * Serves FAQ data under /api/bbs/faq: top-level category codes, the second-level codes for a
 * chosen code, and a paged FAQ list. The list handler fixes the board category, validates with
 * FaqValidator, and builds a Pagination. Depending on searchType, it then asks FaqService for a
 * page of rows and makes one more service call per row to fill in fields the first call left out.
 * That per-row call reuses the same FaqDto, overwriting its boardKey each time.
 */
package com.spring.eco.domain.communication.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.communication.code.BoardCategoryCode;
import com.spring.eco.domain.communication.model.faq.FaqCategoryCode;
import com.spring.eco.domain.communication.model.faq.FaqCategoryCodeVo;
import com.spring.eco.domain.communication.model.faq.FaqDto;
import com.spring.eco.domain.communication.model.faq.FaqVo;
import com.spring.eco.domain.communication.service.FaqService;
import com.spring.eco.domain.communication.validator.FaqValidator;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/bbs/faq")
@RequiredArgsConstructor
public class FaqController {
    private final FaqService faqService;
    private final FaqValidator faqValidator;


    /**
     * Takes no input and returns the service's category list as is.
     */
    @ApiDocumentResponse
    @Operation(
            summary = "1depth 조회",
            description = "1depth를 조회 합니다.",
            tags = "소통마당 > FAQ"
    )
    @GetMapping("/sp-code")
    public RestResponse getSpCategory() {
        List<FaqCategoryCodeVo> spList = faqService.getSpCategory();
        return new RestResponse(spList);
    }

    @ApiDocumentResponse
    @Operation(
            summary = "2depth 조회",
            description = "2depth를 조회 합니다.",
            tags = "소통마당 > FAQ"
    )
    @PostMapping("/faq-code")
    public RestResponse getFaqCategory(@ModelAttribute FaqCategoryCode spCategoryCode) {
        BaseDto<FaqCategoryCode> param = BaseDto.<FaqCategoryCode>builder()
                .data(spCategoryCode)
                .build();

        List<FaqCategoryCodeVo> faqList = faqService.getFaqCategory(param);
        return new RestResponse(faqList);
    }

    /**
     * @description : FAQ 목록 조회
     * @return: RestResponse
     */
    @ApiDocumentResponse
    @Operation(
            summary = "FAQ 목록 조회",
            description = "FAQ 목록을 조회 합니다.",
            tags = "소통마당 > FAQ"
    )
    @GetMapping("")
    public RestResponse getFaqList(@ModelAttribute FaqDto faqDto, BindingResult bindingResult) throws BindException {
        // Set before validation so the validator sees it, and any board category sent by the
        // client is overwritten.
        faqDto.setBoardCategoryCode(BoardCategoryCode.BOARD_CATEGORY_CODE_05.getCode());
        faqValidator.validate(faqDto, bindingResult);
        // Any error from FaqValidator aborts the request as a BindException before paging values
        // are parsed.
        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        Pagination pagination = new Pagination();
        // parseInt throws NumberFormatException on null or non-numeric page text; "3" and "20" ask
        // for the third page of twenty rows.
        pagination.setCurrentPageNo(Integer.parseInt(faqDto.getPage()));
        pagination.setSizePerPage(Integer.parseInt(faqDto.getSizePerPage()));

        BaseDto<FaqDto> param = BaseDto.<FaqDto>builder()
                .data(faqDto)
                .pagination(pagination)
                .build();

        PagingResponse<List<FaqVo>> pageDataResult;
        // A null searchType or "T" (any case) follows the title path: the page is listed first,
        // then each row's content is filled in. Any other searchType lists by content first, then
        // fills in each row's title fields.
        if(param.getData().getSearchType() == null || "T".equalsIgnoreCase(param.getData().getSearchType())){
            pageDataResult = faqService.getFaqList(param);
            List<FaqVo> faqList = pageDataResult.getListData();

            // One extra service call per row, so a page of 10 rows costs 11 service calls in all.
            for(FaqVo vo : faqList) {
                // faqDto is shared, so each param2 wraps the same object with only boardKey
                // changed; after the loop it holds the last row's key.
                faqDto.setBoardKey(vo.getBoardKey());

                BaseDto<FaqDto> param2 = BaseDto.<FaqDto>builder()
                        .data(faqDto)
                        .pagination(pagination)
                        .build();

                FaqVo vo2 = faqService.getFaqContents(param2);
                // When the lookup returns null, that row keeps whatever content the page query
                // gave it.
                if (vo2 != null) {
                    vo.setFaqContent(vo2.getFaqContent());
                }
            }
        } else {
            // Content path: the page comes from a content search, and each row's title-side fields
            // are then looked up by its board key.
            pageDataResult = faqService.getFaqContentsByContent(param);
            List<FaqVo> faqList = pageDataResult.getListData();

            for(FaqVo vo : faqList) {
                faqDto.setBoardKey(vo.getBoardKey());

                BaseDto<FaqDto> param2 = BaseDto.<FaqDto>builder()
                        .data(faqDto)
                        .pagination(pagination)
                        .build();

                FaqVo vo2 = faqService.getFaqListByContent(param2);
                if(vo2 != null){
                    // When a match is found, the key, title, registration date and top flag are
                    // overwritten, while the content from the first call is kept.
                    vo.setBoardKey(vo2.getBoardKey());
                    vo.setFaqTitle(vo2.getFaqTitle());
                    vo.setBoardRegDate(vo2.getBoardRegDate());
                    vo.setFaqTopYn(vo2.getFaqTopYn());
                }
            }
        }

        // The same PagingResponse whose rows were changed in place is returned, so paging info
        // comes from the first query.
        return new RestResponse(pageDataResult);
    }
}
