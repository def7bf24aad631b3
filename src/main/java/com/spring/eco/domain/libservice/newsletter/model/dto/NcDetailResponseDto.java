/*
 * Bundles one newsletter content item's key, title, body and category name.
 */
package com.spring.eco.domain.libservice.newsletter.model.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NcDetailResponseDto {

    private Long libNewsContentsKey;
    private String libNewsContentsTitle;
    private String libNewsContents;
    private String libNewsContentsCateName;

}
