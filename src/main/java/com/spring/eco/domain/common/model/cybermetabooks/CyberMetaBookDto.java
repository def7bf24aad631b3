/*
 * Carries the input for one bibliographic book record: an optional uploaded cover file, a flag for
 * deleting the current cover, publisher fields and a page value. Every field is private and is
 * reached only through the getters and setters below. The Swagger annotations only document two
 * fields in the API description. Two fields start with defaults instead of null, so a fresh
 * instance already has metaBookIdx and page set.
 */
package com.spring.eco.domain.common.model.cybermetabooks;

import io.swagger.annotations.ApiModelProperty;

import org.springframework.web.multipart.MultipartFile;

public class CyberMetaBookDto {
    /**
     * Starts as -1L, not null, so a caller that never sets it reads -1.
     */
    private Long metaBookIdx = -1L;
    /**
     * isbn and alIsbn are declared together but are separate values, each with its own accessors.
     */
    private String isbn, alIsbn;
    private String metaTitle;
    private String coverImgUrl;
    private String pubYear;
    private String metaAuthor;
    private String bookInfo;

    @ApiModelProperty("서지 도서 커버 이미지 (첨부파일)")
    private MultipartFile coverImg;

    @ApiModelProperty(value = "서지 도서 커버 이미지 삭제 여부", example = "N")
    private String deleteImgYn;

    private String pubCode;
    private String pubName;

    /**
     * page is a String that defaults to "1", so it holds text rather than a number, and this class
     * never parses it.
     */
    private String page = "1";

    public Long getMetaBookIdx() {
        return this.metaBookIdx;
    }

    public String getIsbn() {
        return this.isbn;
    }

    public String getAlIsbn() {
        return this.alIsbn;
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

    public String getMetaAuthor() {
        return this.metaAuthor;
    }

    public String getBookInfo() {
        return this.bookInfo;
    }

    public MultipartFile getCoverImg() {
        return this.coverImg;
    }

    public String getDeleteImgYn() {
        return this.deleteImgYn;
    }

    public String getPubCode() {
        return this.pubCode;
    }

    public String getPubName() {
        return this.pubName;
    }

    public String getPage() {
        return this.page;
    }

    public void setMetaBookIdx(final Long metaBookIdx) {
        this.metaBookIdx = metaBookIdx;
    }

    public void setIsbn(final String isbn) {
        this.isbn = isbn;
    }

    public void setAlIsbn(final String alIsbn) {
        this.alIsbn = alIsbn;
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

    public void setMetaAuthor(final String metaAuthor) {
        this.metaAuthor = metaAuthor;
    }

    public void setBookInfo(final String bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setCoverImg(final MultipartFile coverImg) {
        this.coverImg = coverImg;
    }

    public void setDeleteImgYn(final String deleteImgYn) {
        this.deleteImgYn = deleteImgYn;
    }

    public void setPubCode(final String pubCode) {
        this.pubCode = pubCode;
    }

    public void setPubName(final String pubName) {
        this.pubName = pubName;
    }

    public void setPage(final String page) {
        this.page = page;
    }
}
