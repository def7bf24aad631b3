package com.spring.eco.domain.communication.model.faq;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

/**
 * Null fields are left out of the JSON, but boardKey is a primitive int, so it is always written,
 * as 0 when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FaqEntity {

    // 게시글 키
    @Getter @Setter private int boardKey;

    // 게시판 등록일
    @Getter @Setter private Date boardRegDate;

    // FAQ 카테고리 코드
    @Getter @Setter private String faqCategoryCode;

    // FAQ 카테고리 이름
    @Getter @Setter private String faqCategoryName;

    // FAQ 제목
    @Getter @Setter private String faqTitle;

    // FAQ 내용
    @Getter @Setter private String faqContent;

    // FAQ 활성 여부
    @Getter @Setter private String faqActiveYn;

    // FAQ Top 여부
    @Getter @Setter private String faqTopYn;

    // 특수 카테고리 코드
    @Getter @Setter private String spCategoryCode;

    // 특수 카테고리 이름
    @Getter @Setter private String spCategoryName;
}
