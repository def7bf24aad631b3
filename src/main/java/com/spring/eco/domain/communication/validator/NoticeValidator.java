/*
 * Spring calls supports before validate, and supports accepts only NoticeDto and its subclasses,
 * so the cast in validate holds. validate runs two separate checks and records each failure as a
 * field error through BindingErrorUtil. Because neither check stops the other, one request can get
 * both errors. The category check calls NoticeService only when a code was sent.
 */
package com.spring.eco.domain.communication.validator;

import com.spring.eco.domain.communication.model.notice.NoticeDto;
import com.spring.eco.domain.communication.service.NoticeService;
import com.spring.eco.global.utils.spring.BindingErrorUtil;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * Checks the notice list's search: searchType T or C (any case) when sent, and a notice category
 * that exists when sent.
 */
@Component
@RequiredArgsConstructor
public class NoticeValidator implements Validator {
  private final NoticeService noticeService;

  @Override
  public boolean supports(@NonNull Class<?> clazz) {
    return NoticeDto.class.isAssignableFrom(clazz);
  }

  @Override
  public void validate(@NonNull Object target, @NonNull Errors errors) {
    NoticeDto params = (NoticeDto) target;
    // BindingErrorUtil takes a BindingResult, so the Errors passed in must be one, or this cast
    // throws.
    BindingResult bindingResult = (BindingResult) errors;

    // 검색조건은 없거나 T/C.
    String searchType = params.getSearchType();
    // For example, null and "c" pass, while "X" or a blank value is flagged.
    if (searchType != null && !searchType.equalsIgnoreCase("T") && !searchType.equalsIgnoreCase("C")) {
      BindingErrorUtil.addError(bindingResult, "searchType", "올바르지 않은 검색조건 입니다.");
    }

    // 분류 선택.
    if (params.getNoticeCategoryCode() != null
        && noticeService.validateNoticeCategoryCode(params.getNoticeCategoryCode()) == 0) {
      // Reached only when a code was sent and validateNoticeCategoryCode returned 0, which counts
      // as no such category.
      BindingErrorUtil.addError(bindingResult, "noticeCategoryCode", "분류 선택을 확인해 주세요.");
    }
  }
}
