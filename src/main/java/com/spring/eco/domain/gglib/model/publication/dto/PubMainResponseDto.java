/*
 * Publication list bean combining item fields with paging and search inputs, so one object carries
 * both the query and its rows' data.
 */
package com.spring.eco.domain.gglib.model.publication.dto;

import com.spring.eco.domain.common.model.SearchCondition;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@Getter
@Setter
public class PubMainResponseDto {

    private Long boardKey;
    private String refPubCategoryName;
    private String refPubCategoryCode;
    private String refTitle;
    private String refPubAuthor;
    private String refPubPublisher;
    private String refPubYear;
    private String refPubLinkUrl;
    /**
     * Defaults to the first page when no page is set; sizePerPage has no default and stays null.
     */
    private String page="1";
    private String sizePerPage;
    private SearchCondition searchCondition;

    private String boardFileUuid;
    private String boardFileExtension;

    @ApiModelProperty("발간자료 (첨부파일)")
    private MultipartFile publicationImg;

}
