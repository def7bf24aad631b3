/*
 * Publication response bean: text fields, stored file identifiers and an optional uploaded file,
 * each with Lombok accessors.
 */
package com.spring.eco.domain.gglib.model.publication.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@Getter
@Setter
public class PubDetailResponseDto {
    private Long boardKey;
    private String refPubCategoryName;
    private String refTitle;
    private String refPubAuthor;
    private String refPubPublisher;
    private String refPubYear;
    private String refContent;

    /**
     * Stored file is named by UUID and extension, separate from the multipart upload below.
     */
    private String boardFileUuid;
    private String boardFileExtension;

    @ApiModelProperty("발간자료 (첨부파일)")
    private MultipartFile publicationImg;
}
