package com.spring.eco.domain.communication.model.notice;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A notice as listed and shown; the list leaves the content out (null, so absent from the JSON).
 */
@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NoticeVo {
    private int boardKey;
    private String noticeCategoryCode;
    private String noticeCategoryName;
    private String noticeTitle;
    private String noticeContent;
    private int noticeViewCount;
    private String noticeFileYn;
    private String noticeTopYn;
    private Date boardRegDate;
}
