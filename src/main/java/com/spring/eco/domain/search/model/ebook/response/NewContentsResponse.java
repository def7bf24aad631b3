/*
 * Top-level wrapper of a new-contents response: a status string, a message and a NewContentsData
 * payload, all set through setters after the no-arg constructor.
 */
package com.spring.eco.domain.search.model.ebook.response;

public class NewContentsResponse {

    /**
     * Kept as a String, so callers compare text rather than a numeric code.
     */
    String httpStatus;
    String message;
    NewContentsData data;


    public NewContentsResponse() {
    }

    public String getHttpStatus() {
        return this.httpStatus;
    }

    public String getMessage() {
        return this.message;
    }

    public NewContentsData getData() {
        return this.data;
    }

    public void setHttpStatus(final String httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setData(final NewContentsData data) {
        this.data = data;
    }

}
