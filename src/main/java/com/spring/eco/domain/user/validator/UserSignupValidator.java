package com.spring.eco.domain.user.validator;

import com.spring.eco.domain.user.model.code.AuthMeType;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.global.utils.object.EcoDateUtil;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.BindingErrorUtil;

import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
public class UserSignupValidator implements Validator {

  @Override
  public boolean supports(@NonNull Class<?> clazz) {
    return UserDto.class.isAssignableFrom(clazz);
  }

  /**
   *
   * @Method 설명 : 아이디 검증
   * @return     : void
   */
  public void validateId(String id, @NonNull Errors errors) {
    // Errors is cast so BindingErrorUtil can add field errors. The cast throws ClassCastException
    // for any Errors that is not a BindingResult.
    BindingResult bindingResult = (BindingResult) errors;

    // 아이디 검증
    // 1. 빈값 및 정해진 조건에 따라 검증( 영문, 숫자, 6~12자리 )
    if (EcoStringUtil.isEmpty(id)) {
      // The branches are exclusive, so at most one id error is recorded. The pattern would accept
      // an empty string, but emptiness is caught first.
      BindingErrorUtil.addError(bindingResult,
          "cbUserId", "아이디를 입력해주세요.");
    }
    else if (!id.matches("^[a-z0-9]*$")) {
      BindingErrorUtil.addError(bindingResult,
          "cbUserId", "아이디는 영문 소문자와 숫자만 입력 가능합니다.");
    }
    else if (id.length() < 6 || id.length() > 12) {
      BindingErrorUtil.addError(bindingResult,
          "cbUserId","아이디는 6~12자리로 입력해주세요.");
    }
  }// end of validateId() -----------------------------------------------------

  /**
   *
   * @Method 설명 : 비밀번호 검증
   * @return     : void
   */
  public void validatePw(String pw, @NonNull Errors errors) {
    BindingResult bindingResult = (BindingResult) errors;

    // 1. 정해진 조건에 따라 검증
    if (EcoStringUtil.isEmpty(pw)) {
      // Only the first failing rule is reported. They are checked in this order: empty, character
      // mix, length of at least 8, then repeated characters.
      BindingErrorUtil.addError(bindingResult,
          "cbUserPw", "비밀번호를 입력해주세요.");
    }
    else if (EcoStringUtil.isInValidCombinePw(pw)) {
      BindingErrorUtil.addError(bindingResult,
          "cbUserPw", "비밀번호는 영문, 숫자, 특수문자를 조합하여 입력해주세요.");
    }
    else if (pw.length() < 8) {
      BindingErrorUtil.addError(bindingResult,
          "cbUserPw", "비밀번호는 8자리 이상 입력해주세요.");
    }
    else if (EcoStringUtil.isSameStrRepeat(pw)) {
      BindingErrorUtil.addError(bindingResult,
          "cbUserPw", "비밀번호는 동일한 문자를 3번 이상 반복하여 입력할 수 없습니다.");
    }
  }// end of validatePw() ------------------------------------------------------

  /**
   *
   * @Method 설명 : 이메일 형식 검증
   * @return     : void
   */
  public void validateEmail(String email, @NonNull Errors errors) {
    BindingResult bindingResult = (BindingResult) errors;

    // 이메일 검증 matches용 정규식
    String match1 = "^[a-zA-Z0-9]+([-_.][a-zA-Z0-9]+)*@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$";
    String match2 = "^[a-zA-Z0-9]+([-_.][a-zA-Z0-9]+)*@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$";

    // 1. 정해진 조건에 따라 검증
    if (!EcoStringUtil.isEmpty(email)) {
      if (!email.matches(match1) && !email.matches(match2)) {
        BindingErrorUtil.addError(bindingResult,
            "cbUserEmail", "이메일 형식이 올바르지 않습니다.");
      }
    }
  }// end of validateEmail() ---------------------------------------------------

  /**
   *
   * @Method 설명 : 휴대폰 번호 형식 검증
   * @return     : void
   */
  public void validatePhoneNum(String phoneNum, @NonNull Errors errors) {
    BindingResult bindingResult = (BindingResult) errors;

    // 휴대폰 번호 검증
    // 1. 빈값 및 정해진 조건에 따라 검증( 숫자, 10~11자리 )
    if (EcoStringUtil.isEmpty(phoneNum)) {
      // Only digits and a length of 10 or 11 pass. Just the first failing rule is reported.
      BindingErrorUtil.addError(bindingResult,
          "cbPhoneNum", "휴대폰 번호를 입력해주세요.");
    }
    else if (!phoneNum.matches("^[0-9]*$")) {
      BindingErrorUtil.addError(bindingResult,
          "cbPhoneNum", "휴대폰 번호는 숫자만 입력 가능합니다.");
    }
    else if (phoneNum.length() < 10 || phoneNum.length() > 11) {
      BindingErrorUtil.addError(bindingResult,
          "cbPhoneNum", "휴대폰 번호는 10~11자리로 입력해주세요.");
    }
  }// end of validatePhoneNum() ------------------------------------------------

  /**
   *
   * @Method 설명 : 생년월일 형식 검증
   * @return     : void
   */
  public void validateBirth(String cbUserBirth, @NonNull Errors errors) {
    BindingResult bindingResult = (BindingResult) errors;

    // 1. 빈값 및 정해진 조건에 따라 검증( 숫자, 8자리 )
    if (EcoStringUtil.isEmpty(cbUserBirth)) {
      BindingErrorUtil.addError(bindingResult,
          "cbUserBirth", "생년월일을 입력해주세요.");
    }
    else if (!cbUserBirth.matches("^[0-9]*$")) {
      BindingErrorUtil.addError(bindingResult,
          "cbUserBirth", "생년월일은 숫자만 입력 가능합니다.");
    }
    else if (cbUserBirth.length() != 8) {
      BindingErrorUtil.addError(bindingResult,
          "cbUserBirth", "생년월일을 올바르게 입력해주세요.");
    }
    else {
      // 년도, 월, 일로 분할
      String year = cbUserBirth.substring(0 ,4);
      String month = cbUserBirth.substring(4, 6);
      String day = cbUserBirth.substring(6, 8);

      // The value is read as YYYYMMDD, so 19991231 gives 1999, 12 and 31. The year must lie
      // between 1000 and 2999.
      String yearMatch = "^[1-2][0-9]{3}$";
      // The substring always has two digits, so only 01 to 12 can pass. String.matches needs the
      // whole value to match, so the single-digit alternative never applies.
      String monthMatch = "^[1-9]|0[1-9]|1[0-2]$";
      // This allows 01 to 31 for every month. The February and 30-day month checks below narrow
      // it.
      String dayMatch = "^[1-9]|0[1-9]|[1-2][0-9]|3[0-1]$";

      if (!year.matches(yearMatch)) {
        BindingErrorUtil.addError(bindingResult,
            "cbUserBirth", year, "생년월일 연도를 올바르게 입력해주세요.");
      }
      if (!month.matches(monthMatch)) {
        BindingErrorUtil.addError(bindingResult,
            "cbUserBirth", month, "생년월일 월을 올바르게 입력해주세요.");
      }
      if (!day.matches(dayMatch)) {
        BindingErrorUtil.addError(bindingResult,
            "cbUserBirth", day, "생년월일 일을 올바르게 입력해주세요.");
      }
      // This runs even when the day pattern above has already failed. So 20230232 records two
      // errors: one from the day pattern and one from this February check. parseInt cannot throw
      // here because the value is known to be eight digits.
      if ("02".equals(month)) {
        int yearInt = Integer.parseInt(year);
        boolean isLeapYear = EcoDateUtil.isLeapYear(yearInt);
        if (isLeapYear) {
          if (Integer.parseInt(day) > 29) {
            BindingErrorUtil.addError(bindingResult,
                "cbUserBirth", "생년월일 일을 올바르게 입력해주세요.");
          }
        }
        else {
          if (Integer.parseInt(day) > 28) {
            BindingErrorUtil.addError(bindingResult,
                "cbUserBirth", "생년월일 일을 올바르게 입력해주세요.");
          }
        }
      }
      // April, June, September and November allow at most 30 days. So 19990431 is rejected here,
      // even though 31 passes the day pattern.
      if ("04".equals(month) || "06".equals(month) || "09".equals(month) || "11".equals(month)) {
        if (Integer.parseInt(day) > 30) {
          BindingErrorUtil.addError(bindingResult,
              "cbUserBirth", "생년월일 일을 올바르게 입력해주세요.");
        }
      }
    }
  }// end of validateBirth() ---------------------------------------------------

  /**
   *
   * @Method 설명 : 우편번호 형식 검증
   * @return     : void
   */
  public void validateZipCode(String zipCode, @NonNull Errors errors) {
    BindingResult bindingResult = (BindingResult) errors;

    // 1. 값이 있을 때 정해진 조건에 따라 검증( 숫자, 5자리 혹은 6자리 )
    if (!EcoStringUtil.isEmpty(zipCode)) {
      // validate calls this only with a non-empty zip code. An empty one is accepted without any
      // error.
      if (!zipCode.matches("^[0-9]*$")) {
        BindingErrorUtil.addError(bindingResult,
            "cbZipcode", "우편번호는 숫자만 입력 가능합니다.");
      }
      else if (zipCode.length() != 5 && zipCode.length() != 6) {
        BindingErrorUtil.addError(bindingResult,
            "cbZipcode", "우편번호는 5자리 혹은 6자리로 입력해주세요.");
      }
    }
  }// end of validateZipCode() -------------------------------------------------

  /**
   * * 회원가입 요청 양식에 대한 검증 메소드<br>
   * * -아이디, 이메일, 비밀번호, 휴대폰 번호, 성별, 거주지, 개인정보,<br>
   * 이메일/문자/알림톡등의 수신 여부, 만 14세 미만 여부<br>
   *
   * * - CBALT1, CBALT2 : CB 14세 미만 여부 에러코드<br>
   * * - CBAMT3, CBAMT4 : CB 본인인증 서비스 유형 에러코드<br>
   * * - CBARY1 : CB 거주지 지역 상세 여부 에러코드 1<br>
   */
  @Override
  public void validate(@NonNull Object target, @NonNull Errors errors) {
    // Object 형식을 UserDto에 맞게 형변환
    UserDto params = (UserDto) target;

    BindingResult bindingResult = (BindingResult) errors;

    /*
        회원가입 유효성 검증 처리
     */

    // 1. 아이디 유효성 검증 처리
    String id = params.getCbUserId();
    validateId(id, errors);

    // 2. 비밀번호 유효성 검증 처리
    String pw = params.getCbUserPw();
    validatePw(pw, errors);

    // 3. 이메일 유효성 검증 처리
    String email = params.getCbUserEmail();
    validateEmail(email, errors);

    // 4. 휴대폰 번호 유효성 검증 처리
    String phoneNum = params.getCbPhoneNum();
    validatePhoneNum(phoneNum, errors);

    // 6. 성별 유효성 검증 처리
    String gender = params.getCbUserGender();
    boolean isValidGender = true;
    if (EcoStringUtil.isEmpty(gender))
      isValidGender = false;
    else if (!"M".equals(gender) && !"W".equals(gender))
      isValidGender = false;

    // An empty or unknown gender is not reported as an error. The DTO itself is overwritten with
    // M, so callers see the changed value.
    if (!isValidGender) {
      gender = "M"; // Default
      params.setCbUserGender(gender);
    }

    // 이메일 수신 여부 검증
    String emailAcceptYn = params.getEmailAcceptYn();
    if (EcoStringUtil.isEmpty(emailAcceptYn)) {
      BindingErrorUtil.addError(bindingResult,
            "emailAcceptYn", "이메일 수신 여부를 입력해주세요.");
    }
    else if (!"Y".equals(emailAcceptYn) && !"N".equals(emailAcceptYn)) {
      BindingErrorUtil.addError(bindingResult,
          "emailAcceptYn", "이메일 수신 여부를 올바르게 입력해주세요.");
    }

    // SMS 수신 여부 검증
    String smsAcceptYn = params.getSmsAcceptYn();
    if (EcoStringUtil.isEmpty(smsAcceptYn)) {
      BindingErrorUtil.addError(bindingResult,
          "smsAcceptYn", "SMS 수신 여부를 입력해주세요.");
    }
    else if (!"Y".equals(smsAcceptYn) && !"N".equals(smsAcceptYn)) {
      BindingErrorUtil.addError(bindingResult,
          "smsAcceptYn", "SMS 수신 여부를 올바르게 입력해주세요.");
    }

    // 알림톡 수신 여부 검증
    String talkAcceptYn = params.getTalkAcceptYn();
    if (EcoStringUtil.isEmpty(talkAcceptYn)) {
      BindingErrorUtil.addError(bindingResult,
          "talkAcceptYn", "알림톡 수신 여부를 입력해주세요.");
    }
    else if (!"Y".equals(talkAcceptYn) && !"N".equals(talkAcceptYn)) {
      BindingErrorUtil.addError(bindingResult,
          "talkAcceptYn", "알림톡 수신 여부를 올바르게 입력해주세요.");
    }

    // 10. 14세 미만 [N:14세 미만이 아닐때, Y:14세 미만] 유효성 검증 처리
    String cbAgeLimitYn = params.getCbAgeLimitYn();
    // Both branches show the same message. Only the code tells an empty value (CBALT1) apart from
    // a value other than Y or N (CBALT2).
    if (EcoStringUtil.isEmpty(cbAgeLimitYn)) {
      BindingErrorUtil.addError(bindingResult,
          "cbAgeLimitYn", "필수 입력 값이 누락 되었습니다. [CBALT1]");
    }
    else if (!"Y".equals(cbAgeLimitYn) && !"N".equals(cbAgeLimitYn)) {
      BindingErrorUtil.addError(bindingResult,
          "cbAgeLimitYn", "필수 입력 값이 누락 되었습니다. [CBALT2]");
    }

    // 생년월일 유효성 검증 처리
    String cbUserBirth = params.getCbUserBirth();
    validateBirth(cbUserBirth, errors);

    // 본인인증 서비스 유형 여부 확인 처리
    String cbAuthMeType = params.getCbAuthMeType();
    if (EcoStringUtil.isEmpty(cbAuthMeType)) {
      BindingErrorUtil.addError(bindingResult,
          "cbAuthMeType", "필수 입력 값이 누락 되었습니다. [CBAMT3]");
    }
    else {
      // 유효한 본인인증 유형 코드인지 검증
      if (!AuthMeType.isValidCode(cbAuthMeType)) {
        // Any code that AuthMeType.isValidCode rejects gets CBAMT4, which keeps it apart from the
        // empty case CBAMT3.
        BindingErrorUtil.addError(bindingResult,
            "cbAuthMeType", "필수 입력 값이 누락 되었습니다. [CBAMT4]");
      }
    }

    // 본인 인증 세부 지역 입력 여부 확인 후 지역 유무 검증
    Long regionKey = params.getRegionKey();
    String cbAuthRegionYn = params.getCbAuthRegionYn();
    // Y requires a region key, and N clears any key sent with the request. Any other value, null
    // included, is rejected with CBARY1.
    if ("Y".equals(cbAuthRegionYn)) {
      if (regionKey == null) {
        BindingErrorUtil.addError(bindingResult,
            "regionKey", "거주지 지역을 선택해 주세요.");
      }
    }
    else if ("N".equals(cbAuthRegionYn)){
      params.setRegionKey(null);
    }
    else {
      BindingErrorUtil.addError(bindingResult,
          "cbAuthRegionYn", "잘못된 요청 값입니다. [CBARY1]");
    }

    // 주소의 형식 검증..
    if (EcoStringUtil.isEmpty(params.getCbZipcode())) {
      // 주소 입력 시 우편번호는 필수값임.
      if (!EcoStringUtil.isEmpty(params.getCbUserAddress1())) {
        // Without a zip code, sending either address line is an error. With both lines empty, the
        // address is simply left out.
        BindingErrorUtil.addError(bindingResult,
            "cbUserAddress1", "주소입력시 우편코드는 필수 입니다.");
      }
      if (!EcoStringUtil.isEmpty(params.getCbUserAddress2())) {
        BindingErrorUtil.addError(bindingResult,
            "cbUserAddress2", "주소입력시 우편코드는 필수 입니다.");
      }
    }
    else {
      // 우편번호 형식 검증 수행
      validateZipCode(params.getCbZipcode(), errors);

      // 주소 검증
      final int MAX_ADDRESS_LENGTH = 100;
      // Once a zip code is given, the main address becomes required. Both lines are limited to 100
      // characters as counted by String.length.
      if (EcoStringUtil.isEmpty(params.getCbUserAddress1())) {
        BindingErrorUtil.addError(bindingResult,
            "cbUserAddress1", "주소를 입력해주세요.");
      }
      else {
        if (params.getCbUserAddress1().length() > MAX_ADDRESS_LENGTH) {
          BindingErrorUtil.addError(bindingResult,
              "cbUserAddress1", "주소는 최대 100자까지 입력 가능합니다.");
        }
      }

      // 상세주소 검증..
      if (!EcoStringUtil.isEmpty(params.getCbUserAddress2())) {
        if (params.getCbUserAddress2().length() > MAX_ADDRESS_LENGTH) {
          BindingErrorUtil.addError(bindingResult,
              "cbUserAddress2", "상세주소는 최대 100자까지 입력 가능합니다.");
        }
      }
    }
  }
}
