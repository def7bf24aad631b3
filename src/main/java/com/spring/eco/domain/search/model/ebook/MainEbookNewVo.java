/*
 * Flattens an EbookNewContents into the four values a display needs, namely cover URL, title,
 * author and web page URL, copying them once when the object is built.
 */
package com.spring.eco.domain.search.model.ebook;

import com.spring.eco.domain.search.model.ebook.response.EbookNewContents;

public class MainEbookNewVo {

    private String ebookCoverUrl;
    private String ebookTitle;
    private String ebookAuthor;
    private String webpageUrl;

    /**
     * Reads the four values through the argument's getters, so a null argument throws
     * NullPointerException, and later changes to the source object's fields do not show here.
     */
    public MainEbookNewVo(EbookNewContents ebookNewContents) {
        this.ebookCoverUrl = ebookNewContents.getCoverUrl();
        this.ebookTitle = ebookNewContents.getTitle();
        this.ebookAuthor = ebookNewContents.getAuthor();
        this.webpageUrl = ebookNewContents.getWebpageUrl();
    }

    public String getEbookCoverUrl() {
        return ebookCoverUrl;
    }

    public String getEbookTitle() {
        return ebookTitle;
    }

    public String getEbookAuthor() {
        return ebookAuthor;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    /**
     * Setters overwrite the copied values; since no no-argument constructor is declared, every
     * instance starts from an EbookNewContents.
     */
    public void setEbookCoverUrl(final String ebookCoverUrl) {
        this.ebookCoverUrl = ebookCoverUrl;
    }

    public void setEbookTitle(final String ebookTitle) {
        this.ebookTitle = ebookTitle;
    }

    public void setEbookAuthor(final String ebookAuthor) {
        this.ebookAuthor = ebookAuthor;
    }

    public void setWebpageUrl(final String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
