/*
 * Represents one stored bibliographic book record: index, ISBN, title, cover URL, publication
 * year, author, info text, publisher code and name, and creation and update timestamps. The
 * class-level JsonInclude NON_NULL setting makes Jackson leave out every null property when an
 * instance is serialized, so unset fields are missing from the output rather than written as null.
 * Unlike the input DTO, it has no defaults, no alIsbn and no upload fields.
 */
package com.spring.eco.domain.common.model.cybermetabooks;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class CyberMetaBookEntity {
    private Long metaBookIdx;
    private String isbn;
    private String metaTitle;
    private String coverImgUrl;
    private String pubYear;
    /**
     * regDate and updateDate are mutable java.util.Date objects, and the getters return the stored
     * reference itself, so changing a returned Date changes this record.
     */
    private Date regDate;
    private Date updateDate;
    private String metaAuthor;
    private String bookInfo;
    private String pubCode;
    private String pubName;

    public Long getMetaBookIdx() {
        return this.metaBookIdx;
    }

    public String getIsbn() {
        return this.isbn;
    }

    public String getMetaTitle() {
        return this.metaTitle;
    }

    public String getCoverImgUrl() {
        return this.coverImgUrl;
    }

    public String getPubYear() {
        return this.pubYear;
    }

    public Date getRegDate() {
        return this.regDate;
    }

    public Date getUpdateDate() {
        return this.updateDate;
    }

    public String getMetaAuthor() {
        return this.metaAuthor;
    }

    public String getBookInfo() {
        return this.bookInfo;
    }

    public String getPubCode() {
        return this.pubCode;
    }

    public String getPubName() {
        return this.pubName;
    }

    public void setMetaBookIdx(final Long metaBookIdx) {
        this.metaBookIdx = metaBookIdx;
    }

    public void setIsbn(final String isbn) {
        this.isbn = isbn;
    }

    public void setMetaTitle(final String metaTitle) {
        this.metaTitle = metaTitle;
    }

    public void setCoverImgUrl(final String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setPubYear(final String pubYear) {
        this.pubYear = pubYear;
    }

    public void setRegDate(final Date regDate) {
        this.regDate = regDate;
    }

    public void setUpdateDate(final Date updateDate) {
        this.updateDate = updateDate;
    }

    public void setMetaAuthor(final String metaAuthor) {
        this.metaAuthor = metaAuthor;
    }

    public void setBookInfo(final String bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setPubCode(final String pubCode) {
        this.pubCode = pubCode;
    }

    public void setPubName(final String pubName) {
        this.pubName = pubName;
    }
}
