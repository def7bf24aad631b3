/*
 * Carries a category name and code pair, with Lombok accessors for both.
 */
package com.spring.eco.domain.gglib.model.publication.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PubCateResponseDto {
    private String refPubCategoryName;
    private String refPubCategoryCode;

}
