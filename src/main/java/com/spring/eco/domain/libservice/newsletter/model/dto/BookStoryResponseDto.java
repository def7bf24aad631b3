/*
 * Holds a book story record as a Lombok getter/setter bean, combining the story text, its
 * category, book metadata, an uploaded thumbnail file, and paging and search inputs.
 */
package com.spring.eco.domain.libservice.newsletter.model.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@Getter
@Setter
public class BookStoryResponseDto {

    private Long bookStoryKey;

    private Long bookStoryEdition;

    private String bookStoryTitle;

    private String bookStoryContents;

    private Long bmLrIdx;

    private String regDate;

    private String libNewsContentsCateCode;

    private String libNewsContentsCateName;

    private String metaTitle;

    private String metaAuthor;

    private String pubName;

    private String pubYear;

    private String userNm;

    private String bookStoryLink;

    private String coverImgUrl;

    @ApiModelProperty(value = "도서관 소식지 콘텐츠 썸네일 (첨부파일)")
    private MultipartFile newsContentsImg;

    /**
     * Defaults to the string "1", so an instance whose page is never set reads as the first page;
     * sizePerPage has no default and stays null.
     */
    private String page = "1";

    private String sizePerPage;

    private String searchType;

    private String searchKeyword;

}
