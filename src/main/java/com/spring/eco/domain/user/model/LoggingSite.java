/*
 * Login sites for token logs, each with a code string.
 */
package com.spring.eco.domain.user.model;

public enum LoggingSite {
    EBOOK("EBOOK"),
    CYBER("CYBER"),
    /**
     * The code differs from the constant name here, so use getSiteCode rather than name().
     */
    POST("CPOST")
    ;

    private final String siteCode;

    LoggingSite(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteCode() {
        return siteCode;
    }
}
