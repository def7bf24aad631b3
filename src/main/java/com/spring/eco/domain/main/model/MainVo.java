/*
 * Flat value object that holds the columns for several main-page sections in one type. Each query
 * fills only its own group of fields and leaves the rest at their defaults: null for objects and 0
 * for int. Lombok generates a getter and setter for every field.
 */
package com.spring.eco.domain.main.model;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class MainVo {
    // 메인 배너
    private int banOrder;
    private String banSort;
    private String banImage;
    private String banImageOriginal;
    private String banImageCkUrl;
    /**
     * The activity window uses java.util.Date, while the other date fields here, such as
     * boardRegDate and bmRegDate, are plain Strings, so no date conversion happens for those.
     */
    private Date banActStart;
    private Date banActEnd;
    // 경기기억공간
    private int memNum;
    private String memImage;
    private String memImageOriginal;
    private String memTitle;
    private String memSortName;
    private String memImageCkUrl;
    private String memLabel;
    // 서재의마법
    private String menuType;
    private Long contentKey;
    private Long bmLrIdx;
    private String contentTitle;    // 원문정보 본문 제목
    private String metaTitle;        // 원문정보 본문 제목
    private String metaBookAuthor;
    private String videoUrl;
    private String bookCoverUrl;
    // 공지사항
    private Long boardKey;
    private String boardRegDate;
    private String noticeTitle;
    // QnA
    private String qnaQuestionTitle;
    // FAQ
    private String faqTitle;
    // 라이브러리 이달의도서
    private Long libNewsKey;
    private Long libNewsEdition;
    private String newsThumbName;
    private String newsThumbUuid;
    // 서재의마법
    private Long bmSeq;             // 겸용
    /**
     * bmOrder is a String, unlike the int banOrder, so any ordering done on it in Java compares
     * text, not numbers.
     */
    private String bmOrder;             // 겸용
    private String bmImage;         // 겸용
    private String bmImageOriginal; // 겸용
    private String bmLabel;
    private String bmTitle;         // 겸용
    private String bmImageCkUrl;
    private String bmSituation;
    private String bmRegDate;
    private String bmModDate;
    // ebook 콘텐츠 정보
    private String ebookCoverUrl;
    private String ebookTitle;
    private String ebookAuthor;
    private String webpageUrl;
}
