/*
 * Spring Validator for MemorySearchDto that records field errors in the BindingResult instead of
 * throwing, so the caller decides what to do when hasErrors is true. It checks that the page
 * number is at least 1 and the page size at least 10. It also checks that a non-empty searchType
 * or orderType resolves through its enum's find method, and that the keyword has at most 50
 * characters. Every check runs, so one pass can report several fields at once.
 */
package com.spring.eco.domain.search.validate;

import com.spring.eco.domain.search.model.memory.MemorySearchDto;
import com.spring.eco.domain.search.model.memory.request.MemoryOrderType;
import com.spring.eco.domain.search.model.memory.request.MemorySearchOption;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.BindingErrorUtil;

import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
public class MemorySearchValidator implements Validator {
    @Override
    public boolean supports(@NonNull Class<?> clazz) {
        return MemorySearchDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(@NonNull Object target, @NonNull Errors errors) {
        MemorySearchDto params = (MemorySearchDto) target;
        // The cast requires the Errors passed in to be a BindingResult, otherwise a
        // ClassCastException is thrown.
        BindingResult bindingResult = (BindingResult) errors;

        // Only lower bounds are enforced, so currentPageNo 0 is rejected and 1 is accepted, with
        // no upper limit on either value.
        if ( params.getCurrentPageNo() < 1) {
            BindingErrorUtil.addError(bindingResult, "currentPageNo", "페이지 번호를 확인해주세요. [1~]");
        }
        if ( params.getSizePerPage() < 10) {
            BindingErrorUtil.addError(bindingResult, "sizePerPage", "페이지 크기를 확인해주세요. [10~]");
        }

       // 검색 조건
        if ( !EcoStringUtil.isEmpty(params.getSearchType())) {
            // find returns null for an unrecognized value. An empty or null searchType skips the
            // check, which makes the search type optional.
            MemorySearchOption memorySearchOption = MemorySearchOption.find(params.getSearchType());
            if ( memorySearchOption == null) {
                BindingErrorUtil.addError(bindingResult, "searchType", "검색 조건을 확인해주세요.");
            }
        }
        // 정렬 조건
        if ( !EcoStringUtil.isEmpty(params.getOrderType())) {
            MemoryOrderType memoryOrderType = MemoryOrderType.find(params.getOrderType());
            if ( memoryOrderType == null) {
                BindingErrorUtil.addError(bindingResult, "orderType", "정렬 조건을 확인해주세요.");
            }
        }

        // 검색어 길이
        int maxSearchKeywordLength = 50;
        if ( !EcoStringUtil.isEmpty(params.getSearchKeyword())) {
            // length counts UTF-16 code units, so a keyword of 50 Korean syllables passes and 51
            // is rejected.
            int keywordLength = params.getSearchKeyword()
                    .length();
            if ( keywordLength > maxSearchKeywordLength) {
                BindingErrorUtil.addError(bindingResult, "searchKeyword", "검색어는 최대 "+maxSearchKeywordLength+"자 까지 입력 가능합니다.");
            }
        }
    }
}
