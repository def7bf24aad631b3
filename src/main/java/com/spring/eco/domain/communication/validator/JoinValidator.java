/*
 * Registers a Spring Validator bean chosen for JoinDto through supports(). Because supports() uses
 * isAssignableFrom, subclasses of JoinDto are accepted too, and a JoinService is injected through
 * the Lombok-generated constructor.
 */
package com.spring.eco.domain.communication.validator;

import com.spring.eco.domain.communication.model.join.JoinDto;
import com.spring.eco.domain.communication.service.JoinService;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
@RequiredArgsConstructor
public class JoinValidator implements Validator {
  private final JoinService joinService;
  
  @Override
  public boolean supports(@NonNull Class<?> clazz) {
    return JoinDto.class.isAssignableFrom(clazz);
  }
  
  @Override
  public void validate(@NonNull Object target, @NonNull Errors errors) {

  }

}
