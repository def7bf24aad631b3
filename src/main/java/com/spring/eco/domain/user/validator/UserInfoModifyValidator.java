/*
 * Spring Validator for UserDto: supports accepts UserDto or any subclass, and validate casts its
 * arguments to UserDto and BindingResult without recording any errors.
 */
package com.spring.eco.domain.user.validator;

import com.spring.eco.domain.user.model.user.UserDto;

import lombok.NonNull;

import org.springframework.stereotype.Component;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
public class UserInfoModifyValidator implements Validator {

  @Override
  public boolean supports(@NonNull Class<?> clazz) {
    // isAssignableFrom also accepts subclasses of UserDto, not only the exact class.
    return UserDto.class.isAssignableFrom(clazz);
  }

  /**
   * Both casts throw ClassCastException when the target is not a UserDto or errors is not a
   * BindingResult.
   */
  @Override
  public void validate(@NonNull Object target, @NonNull Errors errors) {
    // UserDto 형식으로 형변환
    UserDto params = (UserDto) target;

    // Errors 형식으로 BindingResult 객체로 형변환
    BindingResult bindingResult = (BindingResult) errors;
  }
}
