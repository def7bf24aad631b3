/*
 * Holds a newsletter content item's fields, including press and publication data, a category code
 * and thumbnail fields, through Lombok-generated accessors.
 */
package com.spring.eco.domain.libservice.newsletter.model.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

/**
 * 도서관 소식지 관련 데이터를 담기위한 DTO
 */
@Getter
@Setter
public class NcMainResponseDto {

    private Long libNewsContentsKey;

    private String libNewsContentsTitle;

    private String libNewsContents;

    private String libNewsContentsPress;

    private String libNewsContentsPressDate;

    private String libNewsContentsCateCode;

    private String libNewsContentsLink;

    private String libNewsPublication;

    /**
     * Stores the thumbnail's UUID as text, while newsContentsImg carries the uploaded file itself.
     */
    private String newsContentsThumbUuid;

    @ApiModelProperty(value = "도서관 소식지 콘텐츠 썸네일")
    private MultipartFile newsContentsImg;

}
