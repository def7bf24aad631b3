/*
 * Validates a Q&A post in a QnaDto, checking in turn the captcha answer, title, service-page
 * category, secret flag and body. Each check writes its own field error to the BindingResult
 * without stopping, so one submission can report several problems at once. Title and body lengths
 * are measured by textLength rather than String.length.
 */
package com.spring.eco.domain.communication.validator;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.code.ServicePageCategoryCode;
import com.spring.eco.domain.communication.model.qna.QnaDto;
import com.spring.eco.domain.communication.service.QnaService;
import com.spring.eco.global.utils.captcha.SimpleCaptcha;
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
public class QnaValidator implements Validator {
  private final QnaService qnaService;
  private final SimpleCaptcha simpleCaptcha;

  @Override
  public boolean supports(@NonNull Class<?> clazz) {
    return QnaDto.class.isAssignableFrom(clazz);
  }

  @Override
  public void validate(@NonNull Object target, @NonNull Errors errors) {
    QnaDto params = (QnaDto) target;
    BindingResult bindingResult = (BindingResult) errors;

    // 입력방지문자 검사.
    String captchaString = params.getCaptchaString();
    // A null or empty answer is reported without calling the captcha service. Otherwise only the
    // answer string is copied into a new QnaDto, which is wrapped in a BaseDto because that is the
    // form processCaptcha takes.
    if (captchaString != null && !captchaString.equals("")) {
      QnaDto qnaDto = new QnaDto();
      qnaDto.setCaptchaString(captchaString);
      BaseDto<QnaDto> param = BaseDto.<QnaDto>builder().data(qnaDto).build();

      String captchaResult = simpleCaptcha.processCaptcha(param);

      // Any result other than the SUCCESS constant is an error, stored under the field name
      // "captcha" rather than captchaString.
      if (!captchaResult.equals(SimpleCaptcha.SUCCESS)) {
        BindingErrorUtil.addError(bindingResult, "captcha", "자동입력 방지문자를 확인해주세요.");
      }
    } else {
      BindingErrorUtil.addError(bindingResult, "captcha", "자동입력 방지문자를 확인해주세요.");
    }

    // 제목 검사
    String qnaQuestionTitle = params.getQnaQuestionTitle();
    // A title counts as blank if it is null or only whitespace after trimming. allMatch is true on
    // an empty stream, and it also catches characters such as U+2003, which trim leaves but
    // Character.isWhitespace accepts.
    if (qnaQuestionTitle == null
        || qnaQuestionTitle.trim().isEmpty()
        || qnaQuestionTitle.trim().chars().allMatch(Character::isWhitespace)) {
      BindingErrorUtil.addError(bindingResult, "qnaQuestionTitle", "제목을 입력하세요.");
    } else if (textLength(qnaQuestionTitle) > 50) {
      BindingErrorUtil.addError(bindingResult, "qnaQuestionTitle", "제목은 공백포함 최대 50자까지 입력 가능합니다.");
    }

    // 지원사업 분류선택 검사.
    String spCategoryCode = params.getSpCategoryCode();
    List<String> servicePageCodeList = new ArrayList<>();
    servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_01.getCode());
    servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_02.getCode());
    servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_03.getCode());
    servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_04.getCode());
    servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_05.getCode());
    servicePageCodeList.add(ServicePageCategoryCode.SP_CATEGORY_CODE_07.getCode());

    // Here a missing category code is an error, so every post must name one of the six listed
    // codes.
    if (spCategoryCode == null || !servicePageCodeList.contains(spCategoryCode)) {
      BindingErrorUtil.addError(bindingResult, "spCategoryCode", "분류선택을 확인해 주세요.");
    }

    // 비밀글 검사.
    String qnaSecretYn = params.getQnaSecretYn();

    if (qnaSecretYn == null) {
      BindingErrorUtil.addError(bindingResult, "qnaSecretYn", "QNA 공개여부를 확인해 주세요.");
    } else if (!qnaSecretYn.equalsIgnoreCase("Y") && !qnaSecretYn.equalsIgnoreCase("N")) {
      BindingErrorUtil.addError(bindingResult, "qnaSecretYn", "QNA 공개여부를 확인해 주세요.");
    }

    // 내용 검사.
    String qnaQuestionContent = params.getQnaQuestionContent();
    if (qnaQuestionContent == null
        || qnaQuestionContent.equals("")
        || qnaQuestionContent.trim().chars().allMatch(Character::isWhitespace)) {
      BindingErrorUtil.addError(bindingResult, "qnaQuestionContent", "내용을 입력하세요.");
    } else if (textLength(qnaQuestionContent) > 1000) {
      BindingErrorUtil.addError(bindingResult, "qnaQuestionContent", "내용은 공백포함 최대 1000자까지 입력 가능합니다.");
    }
  }

  // 글자수 계산 시 줄바꿈(CR LF)을 한 글자로 센다.
  private int textLength(String input) {
    // Example: "ab\r\ncd" becomes "ab cd" and counts as 5 rather than 6; a lone "\r" counts as
    // zero and a lone "\n" as one.
    String string = input.replace("\n", " ").replace("\r", "");
    return string.length();
  }
}
