package com.spring.eco.domain.communication.model.faq;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the FAQ category lists: a service page (1depth) or an FAQ category under one (2depth).
 * Null fields are left out of the JSON.
 */
@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FaqCategoryCodeVo {
    private String spCategoryCode;
    private String spCategoryName;
    private String faqCategoryCode;
    private String faqCategoryName;
}
