/*
 * Jackson fills a plain holder through its setters, and every field stays null when its key is
 * missing. All values are kept as text, with nothing parsed. Jackson joins a field with its getter
 * and setter into one property, so the snake_case names also apply when this object is written
 * back out as JSON.
 */
package com.spring.eco.domain.search.model.search.response.api;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One book record of the public-library book search API. The snake_case JSON keys abbr_id,
 * publisher_year and class_no are bound to the camelCase fields; the others match by name.
 */
public class PublicApiResponseData {

    @JsonProperty("abbr_id")
    private String abbrId;

    private String title;

    private String author;

    private String publisher;

    /**
     * The year stays a String, so whatever form the API sends passes through unparsed.
     */
    @JsonProperty("publisher_year")
    private String publisherYear;

    private String isbn;

    @JsonProperty("class_no")
    private String classNo;

    public String getAbbrId() {
        return abbrId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublisherYear() {
        return publisherYear;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getClassNo() {
        return classNo;
    }

    /**
     * Repeats the name set on the field; both annotations rename the same property, so they must
     * stay equal.
     */
    @JsonProperty("abbr_id")
    public void setAbbrId(final String abbrId) {
        this.abbrId = abbrId;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public void setPublisher(final String publisher) {
        this.publisher = publisher;
    }

    @JsonProperty("publisher_year")
    public void setPublisherYear(final String publisherYear) {
        this.publisherYear = publisherYear;
    }

    public void setIsbn(final String isbn) {
        this.isbn = isbn;
    }

    @JsonProperty("class_no")
    public void setClassNo(final String classNo) {
        this.classNo = classNo;
    }
}
