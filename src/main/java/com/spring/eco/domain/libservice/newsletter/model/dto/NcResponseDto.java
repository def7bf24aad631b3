/*
 * Holds a newsletter content item's fields, with edition, category, thumbnail and registration
 * data, plus paging and search parameters, so that a single mutable object carries both the record
 * and the list query.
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
public class NcResponseDto {
    /**
     * 소식지 기본 항목
     */
    private Long libNewsContentsKey;

    private String libNewsContentsTitle;

    private String libNewsContents;

    private Long libNewsContentsEdition;

    private String libNewsContentsRegDate;

    private String libNewsContentsPress;

    private String libNewsContentsPressDate;

    private String libNewsContentsLink;

    private String libNewsContentsCateCode;

    private String libNewsContentsCateName;

    private String regDate;


    /**
     * 소식지 썸네일 이미지 정보 및 첨부파일
     */

    private String newsContentsThumbName;

    private String newsContentsThumbUuid;


    /**
     * Carries the thumbnail upload as a multipart file, alongside its name and UUID strings.
     */
    @ApiModelProperty(value = "도서관 소식지 콘텐츠 썸네일 (첨부파일)")
    private MultipartFile newsContentsImg;


    /**
     * 페이징 및 검색
     */
    private String page = "1";

    private String sizePerPage;

    private String searchType;

    private String searchKeyword;

}
