package com.spring.eco.domain.search.validate.custom;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * One part of a telephone number must match the given pattern. An empty or missing value passes;
 * a field that is required also carries @NotBlank.
 */
@Documented
@Constraint(validatedBy = ValidPhoneValidator.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidPhone {

    String pattern();

    String message() default "유효한 전화번호 형식이어야 합니다.";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
