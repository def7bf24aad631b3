/*
 * Pairs a newsletter content category code with its display name.
 */
package com.spring.eco.domain.libservice.newsletter.model.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NcCateResponseDto {

    private String libNewsContentsCateCode;

    private String libNewsContentsCateName;

}
