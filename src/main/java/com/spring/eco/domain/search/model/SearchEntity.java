package com.spring.eco.domain.search.model;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Common bibliographic fields of one search result item (title, author, publisher, publish year,
 * ISBN). SearchVo, PublicLibVo and EbookVo extend it; every field stays null until it is set.
 */
@NoArgsConstructor
@Getter
@Setter
public class SearchEntity {
    private String title;       // 서명
    private String author;      // 저자
    private String publisher;   // 발행자
    private String publishYear; // 발행년도
    private String isbn;        // ISBN
}
