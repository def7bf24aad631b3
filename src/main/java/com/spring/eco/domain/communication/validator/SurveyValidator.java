/*
 * Registers a Spring Validator bean for SurveyDto. supports() uses isAssignableFrom, so SurveyDto
 * subclasses are accepted too, and a SurveyService is injected through the Lombok-generated
 * constructor for the final field.
 */
package com.spring.eco.domain.communication.validator;

import com.spring.eco.domain.communication.model.survey.SurveyDto;
import com.spring.eco.domain.communication.service.SurveyService;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
@RequiredArgsConstructor
public class SurveyValidator implements Validator {
  private final SurveyService surveyService;
  
  @Override
  public boolean supports(@NonNull Class<?> clazz) {
    return SurveyDto.class.isAssignableFrom(clazz);
  }

  @Override
  public void validate(@NonNull Object target, @NonNull Errors errors) {
    
  }
}
