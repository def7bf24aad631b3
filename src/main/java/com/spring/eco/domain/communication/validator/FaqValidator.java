/*
 * Checks FAQ search parameters in a FaqDto and writes each problem to the BindingResult, so every
 * check runs and the errors add up. The search type is either given a default or limited to T or
 * C. Each category code that is present is confirmed through a FaqService lookup.
 */
package com.spring.eco.domain.communication.validator;

import com.spring.eco.domain.communication.model.faq.FaqDto;
import com.spring.eco.domain.communication.service.FaqService;
import com.spring.eco.global.utils.spring.BindingErrorUtil;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
@RequiredArgsConstructor
public class FaqValidator implements Validator {
  private final FaqService faqService;

  @Override
  public boolean supports(@NonNull Class<?> clazz) {
    return FaqDto.class.isAssignableFrom(clazz);
  }

  @Override
  public void validate(@NonNull Object target, @NonNull Errors errors) {
    FaqDto params = (FaqDto) target;
    // The caller must pass a BindingResult, because BindingErrorUtil needs one; any other Errors
    // implementation throws ClassCastException here.
    BindingResult bindingResult = (BindingResult) errors;

    String searchType = params.getSearchType();

    // 검색조건이 없으면 기본값 설정, 허용되지 않은 값이면 오류.
    if (searchType == null) {
      // Only null gets the default, set directly on the target; an empty string is reported as an
      // error, and lowercase t or c pass unchanged.
      params.setSearchType("T");
    } else if (!searchType.equalsIgnoreCase("T") && !searchType.equalsIgnoreCase("C")) {
      BindingErrorUtil.addError(bindingResult, "searchType", "올바르지 않은 검색조건 입니다.");
    }

    // 지원사업 분류 선택.
    if (null != params.getSpCategoryCode()) {
      int result = faqService.validateSpCategoryCode(params.getSpCategoryCode());
      if (0 == result) {
        BindingErrorUtil.addError(bindingResult, "spCategoryCode", "분류 선택을 확인해 주세요.");
      }
    }

    // FAQ 분류 선택.
    if (null != params.getFaqCategoryCode()) {
      // The FAQ code is checked together with the support category, which may be null here; a
      // service result of 0 is an error.
      int result =
          faqService.validateFaqCategoryCode(
              params.getSpCategoryCode(), params.getFaqCategoryCode());
      if (0 == result) {
        BindingErrorUtil.addError(bindingResult, "faqCategoryCode", "분류 선택을 확인해 주세요.");
      }
    }
  }
}
