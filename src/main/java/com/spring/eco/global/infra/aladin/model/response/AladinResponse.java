/*
 * Aladin API answer read by Jackson, with three helpers kept out of JSON output.
 */
package com.spring.eco.global.infra.aladin.model.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.spring.eco.global.infra.aladin.model.book.AladinItem;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The book-shop API's answer: the books found, or an error code and message.
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class AladinResponse {
    private List<AladinItem> item;
    private String errorCode;
    private String errorMessage;

    @JsonIgnore
    public boolean isSuccess() {
        // Success means errorCode is absent, so an answer with no items still counts as a success.
        return errorCode == null;
    }

    @JsonIgnore
    public boolean isExistItem() {
        return item != null && !item.isEmpty();
    }

    @JsonIgnore
    public AladinItem getFirstItem() {
        // Returns null for both a missing and an empty item list, so callers need not check the
        // list first.
        return isExistItem() ? item.get(0) : null;
    }
}
