/*
 * Holds a trimmed-down book story entry, keeping only its key, titles, category code, link and
 * image fields.
 */
package com.spring.eco.domain.libservice.newsletter.model.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@Getter
@Setter
public class BsMainResponseDto {

    private Long bookStoryKey;

    private Long bmLrIdx;

    private String bookStoryTitle;

    private String metaTitle;

    private String libNewsContentsCateCode;

    private String bookStoryLink;

    private String coverImgUrl;

    /**
     * Holds the thumbnail as a multipart upload, separate from the coverImgUrl string.
     */
    @ApiModelProperty(value = "도서관 소식지 콘텐츠 썸네일")
    private MultipartFile newsContentsImg;

}
