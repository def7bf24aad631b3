/*
 * Both overloads lead to one FieldError built on the binding result's own object name. The shorter
 * one passes a null rejected value.
 */
package com.spring.eco.global.utils.spring;

import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;

/**
 * Adds a field error with a message to a binding result.
 */
public class BindingErrorUtil {

    private BindingErrorUtil() {
    }

    public static void addError(BindingResult bindingResult, String field, String message) {
        addError(bindingResult, field, null, message);
    }

    public static void addError(BindingResult bindingResult, String field, String rejectedValue, String message) {
        // False for the binding-failure flag, and null codes and arguments, so the message text is
        // used as the default message.
        bindingResult.addError(new FieldError(bindingResult.getObjectName(), field, rejectedValue, false, null, null, message));
    }
}
