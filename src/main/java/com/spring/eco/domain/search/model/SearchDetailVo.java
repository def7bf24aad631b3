/*
 * Detail view of one catalog record, carrying bibliographic fields plus the holding library,
 * accession number and call number.
 */
package com.spring.eco.domain.search.model;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class SearchDetailVo {
    private String title;
    private String author;
    private String publisher;
    private String publisherYear;
    private String isbn;
    private String classNo;
    private String thumbUrl;
    private String description;

    /* 소장도서 열람 및 대출 */
    private String libNm;
    private String accessionNo;
    private String callNo;


    /**
     * Prints only the three holding fields, so logged output omits the title, ISBN and other
     * bibliographic values.
     */
    @Override
    public String toString() {
        return "SearchDetailVo{" +
                "libNm='" + libNm + '\'' +
                ", accessionNo='" + accessionNo + '\'' +
                ", callNo='" + callNo + '\'' +
                '}';
    }
}
