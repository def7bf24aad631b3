/*
 * JSON body of an error answer, built with the Lombok builder. The HttpStatus and the raw
 * FieldError list stay out of the JSON. Instead, status is written as its number and the field
 * errors as small maps, and null fields are left out.
 */
package com.spring.eco.global.error.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.Getter;

import org.springframework.http.HttpStatus;
import org.springframework.validation.FieldError;

/**
 * Body of an error answer: status, message, and where given the error code, the field errors and
 * the error map.
 */
@Getter
@Builder
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HttpErrorResponse {

    @JsonIgnore
    private final HttpStatus httpStatus;
    private final String message;
    private final String errorCode;
    @JsonIgnore
    private final List<FieldError> errors;
    private final Map<String, String> errorResult;

    /**
     * Throws NullPointerException when built without httpStatus, and Jackson calls this getter
     * when writing the body.
     */
    public int getStatus() {
        return httpStatus.value();
    }

    /**
     * The field errors as field, rejected value and message.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public List<Map<String, Object>> getFieldErrors() {
        // A null list writes no fieldErrors key, and NON_EMPTY drops an empty list as well.
        if (errors == null) {
            return null;
        }
        return errors.stream()
                .map(error -> {
                    // LinkedHashMap keeps the JSON key order field, value, reason.
                    Map<String, Object> field = new LinkedHashMap<>();
                    field.put("field", error.getField());
                    field.put("value", error.getRejectedValue());
                    field.put("reason", error.getDefaultMessage());
                    return field;
                })
                .collect(Collectors.toList());
    }
}
