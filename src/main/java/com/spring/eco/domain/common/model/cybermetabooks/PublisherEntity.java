/*
 * Pairs a publisher code with its name through plain getters and setters; both are Strings that
 * stay null until set.
 */
package com.spring.eco.domain.common.model.cybermetabooks;

public class PublisherEntity {
    private String pubCode;
    private String pubName;

    public String getPubCode() {
        return this.pubCode;
    }

    public String getPubName() {
        return this.pubName;
    }

    public void setPubCode(final String pubCode) {
        this.pubCode = pubCode;
    }

    public void setPubName(final String pubName) {
        this.pubName = pubName;
    }
}
