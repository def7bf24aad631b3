/*
 * Validates search parameters in a RefDto. The search type is given a default or limited to T or
 * C, and the category code is required and confirmed through RefService. All problems are added to
 * the BindingResult.
 */
package com.spring.eco.domain.communication.validator;

import com.spring.eco.domain.communication.model.ref.RefDto;
import com.spring.eco.domain.communication.service.RefService;
import com.spring.eco.global.utils.spring.BindingErrorUtil;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
@RequiredArgsConstructor
public class RefValidator implements Validator {
  private final RefService refService;

  @Override
  public boolean supports(@NonNull Class<?> clazz) {
    return RefDto.class.isAssignableFrom(clazz);
  }

  @Override
  public void validate(@NonNull Object target, @NonNull Errors errors) {
    RefDto params = (RefDto) target;
    BindingResult bindingResult = (BindingResult) errors;

    String searchType = params.getSearchType();

    // 검색조건이 없으면 기본값 설정, 허용되지 않은 값이면 오류.
    if (searchType == null) {
      // Null becomes "T", set directly on the target; an empty string, or any value other than T
      // or C in either case, is reported.
      params.setSearchType("T");
    } else if (!searchType.equalsIgnoreCase("T") && !searchType.equalsIgnoreCase("C")) {
      BindingErrorUtil.addError(bindingResult, "searchType", "올바르지 않은 검색조건 입니다.");
    }

    // 분류 선택.
    if (null != params.getRefCategoryCode()) {
      // Only a service result of 0 counts as invalid. A null code skips the service call and gets
      // the same error below, so this field is mandatory.
      int result = refService.validateRefCategoryCode(params.getRefCategoryCode());
      if (0 == result) {
        BindingErrorUtil.addError(bindingResult, "refCategoryCode", "분류 선택을 확인해 주세요.");
      }
    } else if (null == params.getRefCategoryCode()) {
      BindingErrorUtil.addError(bindingResult, "refCategoryCode", "분류 선택을 확인해 주세요.");
    }
  }
}
