/*
 * One book from an Aladin API answer, filled by Jackson. Unknown JSON fields are skipped, so
 * answers with extra fields still parse.
 */
package com.spring.eco.global.infra.aladin.model.book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

/**
 * A book of the book-shop API's answer.
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class AladinItem {
    private String title;
    private String link;
    private String author;
    private String pubDate;
    private String description;
    private String isbn;
    private String isbn13;
    private String itemId;
    private String cover;
    private String publisher;
    /**
     * The JSON key subInfo is read into bookinfo.
     */
    @JsonProperty("subInfo")
    private AladinBookInfo bookinfo;
}
