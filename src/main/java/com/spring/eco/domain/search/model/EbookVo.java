/*
 * One e-book search result, built by copying sixteen values from an EbookNewContents response into
 * its own fields, next to the state inherited from SearchEntity. Counts and flags stay strings
 * exactly as the response gives them, so nothing is parsed or checked here. The message and facet
 * lists are not touched by the constructor and stay null until their setters are called.
 */
package com.spring.eco.domain.search.model;

import com.spring.eco.domain.common.service.search.FacetData;
import com.spring.eco.domain.search.model.ebook.response.EbookNewContents;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EbookVo extends SearchEntity{
    /**
     * Not filled from the response; set separately when needed.
     */
    private String message;

    /**
     * As the only constructor, this removes the implicit no-argument one, so every EbookVo must be
     * made from an EbookNewContents. A null argument fails with a NullPointerException on the
     * first getter.
     */
    public EbookVo(EbookNewContents ebook){
        this.contentType = ebook.getContentType();
        this.title = ebook.getTitle();
        this.author = ebook.getAuthor();
        this.publisher = ebook.getPublisher();
        this.isbn = ebook.getIsbn();
        this.publishDate = ebook.getPublishDate();
        this.loanCnt = ebook.getLoanCnt();
        this.copys = ebook.getCopys();
        this.reserveCnt = ebook.getReserveCnt();
        this.reserveCopys = ebook.getReserveCopys();
        this.waitCnt = ebook.getWaitCnt();
        this.loanable = ebook.getLoanable();
        this.reservable = ebook.getReservable();
        this.webpageUrl = ebook.getWebpageUrl();
        this.coverUrl = ebook.getCoverUrl();
        this.ownerCode = ebook.getOwnerCode();
    }

    private String contentType;

    private String title;
    private String author;
    private String publisher;
    private String isbn;
    private String publishDate;

    private String loanCnt; //대출자수
    private String copys;  //구매 부수
    private String reserveCnt; //희망자수
    private String reserveCopys; //추천부수
    private String waitCnt;   //대기자수

    private String loanable;    //대출 가능여부
    private String reservable;  //예약 가능여부

    private String webpageUrl;  //원문 링크
    private String coverUrl;    //표지 사진 링크
    private String ownerCode;       //소유 주체

    //추가되야되는 파라미터들
    @Setter
    private List<FacetData> publisherFacet;
    /**
     * Facets are filled by whoever aggregates the results, not by this class.
     */
    @Setter
    private List<FacetData> authorFacet;
}
