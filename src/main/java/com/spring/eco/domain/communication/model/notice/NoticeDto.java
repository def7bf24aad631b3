package com.spring.eco.domain.communication.model.notice;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Search and paging criteria of the notice list and the key of a notice; page and sizePerPage are
 * strings defaulting to the first page of 20. searchType is T (title) or C (content).
 */
@Getter
@Setter
@NoArgsConstructor
public class NoticeDto {
    private int boardKey;
    private String boardCategoryCode;
    private String page = "1";
    private String sizePerPage = "20";
    private String noticeCategoryCode;
    private String searchType;
    private String searchKeyword;
}
