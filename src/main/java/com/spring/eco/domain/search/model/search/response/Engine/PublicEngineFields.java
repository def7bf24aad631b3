/*
 * Holds the bibliographic values of one search-engine hit, bound by Jackson from a JSON object
 * whose keys are upper-case names such as TITLE and ISBN. Every value, the year included, is kept
 * as a String, and the class has no logic beyond getters and setters.
 */
package com.spring.eco.domain.search.model.search.response.Engine;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PublicEngineFields {

    /**
     * The JSON key differs from the Java name, so each field carries its key, and the matching
     * setter below repeats the same key so that field and setter stay bound to one property.
     */
    @JsonProperty("TITLE")
    private String title;

    @JsonProperty("AUTHOR")
    private String author;

    @JsonProperty("PUBLISHER")
    private String publisher;

    /**
     * Kept as a String, so the year is stored exactly as sent and is never parsed or
     * range-checked.
     */
    @JsonProperty("PUBLISHER_YEAR")
    private String publisherYear;

    @JsonProperty("ISBN")
    private String isbn;

    @JsonProperty("CLASS_NO")
    private String classNo;

    @JsonProperty("REC_KEY")
    private String recKey;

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

    public String getRecKey() {
        return recKey;
    }

    @JsonProperty("TITLE")
    public void setTitle(final String title) {
        this.title = title;
    }

    @JsonProperty("AUTHOR")
    public void setAuthor(final String author) {
        this.author = author;
    }

    @JsonProperty("PUBLISHER")
    public void setPublisher(final String publisher) {
        this.publisher = publisher;
    }

    @JsonProperty("PUBLISHER_YEAR")
    public void setPublisherYear(final String publisherYear) {
        this.publisherYear = publisherYear;
    }

    @JsonProperty("ISBN")
    public void setIsbn(final String isbn) {
        this.isbn = isbn;
    }

    @JsonProperty("CLASS_NO")
    public void setClassNo(final String classNo) {
        this.classNo = classNo;
    }

    @JsonProperty("REC_KEY")
    public void setRecKey(final String recKey) {
        this.recKey = recKey;
    }
}
