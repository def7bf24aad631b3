package com.spring.eco.domain.communication.model.faq;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The first-level (service page) code whose FAQ categories are asked for.
 */
@Getter
@Setter
@NoArgsConstructor
public class FaqCategoryCode {
    private String spCategoryCode;
}
