package com.spring.eco.global.utils.jwt.model;

/**
 * The sibling sites that share a sign-on with the portal: their path name, the key their tokens
 * are signed with (set from the settings at start, see JwtKeyConfig) and the page of theirs that
 * receives a token.
 */
public enum SSOSite {

    HOME_PAGE("home", "/sso/login"),
    EBOOK("ebook", "/sso/login"),
    DELIVERY_BOOK("delivery", "/sso/login");

    private final String site;
    private final String ssoRequestURI;
    private volatile String secretKey;

    SSOSite(String site, String ssoRequestURI) {
        this.site = site;
        this.ssoRequestURI = ssoRequestURI;
    }

    /**
     * The site of a path name; null when there is none.
     */
    public static SSOSite findSite(String pathVar) {
        for (SSOSite ssoSite : values()) {
            if (ssoSite.site.equalsIgnoreCase(pathVar)) {
                return ssoSite;
            }
        }
        return null;
    }

    public String getSite() {
        return site;
    }

    public String getSsoRequestURI() {
        return ssoRequestURI;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
