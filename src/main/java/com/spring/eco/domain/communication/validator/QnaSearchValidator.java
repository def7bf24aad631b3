/*
 * Validates Q&A search parameters in a QnaDto. The search type is given a default or limited to T
 * or C, and a service-page category code, when supplied, must be in a fixed set taken from
 * ServicePageCategoryCode. Both checks always run and write to the BindingResult.
 */
package com.spring.eco.domain.communication.validator;

import com.spring.eco.domain.communication.code.ServicePageCategoryCode;
import com.spring.eco.domain.communication.model.qna.QnaDto;
import com.spring.eco.domain.communication.service.QnaService;
import com.spring.eco.global.utils.spring.BindingErrorUtil;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
@RequiredArgsConstructor
public class QnaSearchValidator implements Validator {
  private final QnaService qnaService;

  @Override
  public boolean supports(@NonNull Class<?> clazz) {
    return QnaDto.class.isAssignableFrom(clazz);
  }

  @Override
  public void validate(@NonNull Object target, @NonNull Errors errors) {
    QnaDto params = (QnaDto) target;
    BindingResult bindingResult = (BindingResult) errors;

    String searchType = params.getSearchType();

    // 검색조건이 없으면 기본값 설정, 허용되지 않은 값이면 오류.
    if (searchType == null) {
      // Only null becomes "T", set directly on the target; an empty string is neither T nor C and
      // is reported, while lowercase values pass as given.
      params.setSearchType("T");
    } else if (!searchType.equalsIgnoreCase("T") && !searchType.equalsIgnoreCase("C")) {
      BindingErrorUtil.addError(bindingResult, "searchType", "올바르지 않은 검색조건 입니다.");
    }

    // 지원사업 분류 선택.
    if (params.getSpCategoryCode() != null) {
      // The allowed list is rebuilt on every call from six enum codes, 01 through 05 and 07.
      List<String> servicePageCodeList = new ArrayList<>();
      servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_01.getCode());
      servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_02.getCode());
      servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_03.getCode());
      servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_04.getCode());
      servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_05.getCode());
      servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_07.getCode());

      // contains uses exact String equality, so case or surrounding spaces make a code fail. A
      // null code skips this block, so leaving out the category is accepted here.
      if (!servicePageCodeList.contains(params.getSpCategoryCode())) {
        BindingErrorUtil.addError(bindingResult, "spCategoryCode", "분류 선택을 확인해 주세요.");
      }
    }
  }
}
