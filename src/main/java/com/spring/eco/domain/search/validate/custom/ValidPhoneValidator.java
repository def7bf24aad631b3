/*
 * initialize compiles the annotation's pattern once for each constraint. isValid then runs
 * matches(), which needs the whole value to fit the pattern.
 */
package com.spring.eco.domain.search.validate.custom;

import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Checks a @ValidPhone field against its pattern; null and blank values pass.
 */
public class ValidPhoneValidator implements ConstraintValidator<ValidPhone, String> {

    private Pattern pattern;

    @Override
    public void initialize(ValidPhone constraintAnnotation) {
        this.pattern = Pattern.compile(constraintAnnotation.pattern());
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        if (value == null || value.isBlank()) {
            return true;
        }
        // With pattern "\\d{3,4}", "1234" passes but "12345" and "12-3" fail.
        return pattern.matcher(value).matches();
    }
}
