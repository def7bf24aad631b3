/*
 * Carries only a newsletter thumbnail UUID for use in a top banner.
 */
package com.spring.eco.domain.libservice.newsletter.model.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TopBannerResponseDto {

    /**
     * 소식지 썸네일 이미지 UUID
     * */
    private String newsThumbUuid;

}
