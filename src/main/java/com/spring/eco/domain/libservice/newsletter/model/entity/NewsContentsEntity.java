/*
 * Carries newsletter-content and book-story columns side by side in one mutable bean, together
 * with cover, thumbnail and upload fields. The service in this document never uses this class
 * directly. It reads rows into the NewsContentsVo subclass, which adds paging fields, for both
 * news-content and book-story queries, so a given instance may fill only one group of fields.
 * Every field has a plain getter and setter with no checks, and a class-level Jackson rule keeps
 * null fields out of JSON output.
 */
package com.spring.eco.domain.libservice.newsletter.model.entity;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import org.springframework.web.multipart.MultipartFile;

/**
 * Jackson skips any property whose value is null when writing JSON. Since every field here is a
 * reference type, a row that fills only the book-story group is written without the unused
 * news-content keys rather than with nulls.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NewsContentsEntity {

	/**
	 * Boxed Long rather than long, so an unset key stays null and is left out of JSON instead of
	 * appearing as 0.
	 */
	private Long libNewsContentsKey;
	private String libNewsContentsTitle;
	private String libNewsContents;
	private Long libNewsContentsEdition;
	/**
	 * Date values in this class are kept as Strings; nothing here parses or formats them, so the
	 * text is passed through exactly as it was set.
	 */
	private String libNewsContentsRegDate;
	private String libNewsContentsPress;
	private String libNewsContentsPressDate;
	private String libNewsContentsLink;
	private String libNewsContentsCateCode;
	private String libNewsContentsCateName;
	private String regDate;
	private String libNewsPublication;

	/**
	 * Book-story group, separate from the news-content fields above; no code in this class ties
	 * bookStoryKey to libNewsContentsKey or keeps the two groups consistent.
	 */
	private Long bookStoryKey;
	private Long bookStoryEdition;
	private String bookStoryTitle;
	private String bookStoryContents;
	private Long bmLrIdx;
	private String metaTitle;
	private String metaAuthor;
	private String pubName;
	private String pubYear;
	private String userNm;
	private String bookStoryLink;

	private String coverImgUrl;

	/**
	 * The thumbnail name and the two UUID strings are set independently; none is derived here from
	 * newsContentsImg or from each other.
	 */
	private String newsContentsThumbName;
	private String newsContentsThumbUuid;
	private String newsThumbUuid;

	/**
	 * Holds the uploaded file part itself, not a stored name or path; like the other reference
	 * fields, it is omitted from JSON output while null.
	 */
	@ApiModelProperty(value = "도서관 소식지 콘텐츠 썸네일 (첨부파일)")
	private MultipartFile newsContentsImg;

	/**
	 * Getters return the field as stored, with no copying, defaults or null handling; a null
	 * return means the value was never set or was set to null.
	 */
	public Long getLibNewsContentsKey() {
		return libNewsContentsKey;
	}

	public String getLibNewsContentsTitle() {
		return libNewsContentsTitle;
	}

	public String getLibNewsContents() {
		return libNewsContents;
	}

	public Long getLibNewsContentsEdition() {
		return libNewsContentsEdition;
	}

	public String getLibNewsContentsRegDate() {
		return libNewsContentsRegDate;
	}

	public String getLibNewsContentsPress() {
		return libNewsContentsPress;
	}

	public String getLibNewsContentsPressDate() {
		return libNewsContentsPressDate;
	}

	public String getLibNewsContentsLink() {
		return libNewsContentsLink;
	}

	public String getLibNewsContentsCateCode() {
		return libNewsContentsCateCode;
	}

	public String getLibNewsContentsCateName() {
		return libNewsContentsCateName;
	}

	public String getRegDate() {
		return regDate;
	}

	public String getLibNewsPublication() {
		return libNewsPublication;
	}

	public Long getBookStoryKey() {
		return bookStoryKey;
	}

	public Long getBookStoryEdition() {
		return bookStoryEdition;
	}

	public String getBookStoryTitle() {
		return bookStoryTitle;
	}

	public String getBookStoryContents() {
		return bookStoryContents;
	}

	public Long getBmLrIdx() {
		return bmLrIdx;
	}

	public String getMetaTitle() {
		return metaTitle;
	}

	public String getMetaAuthor() {
		return metaAuthor;
	}

	public String getPubName() {
		return pubName;
	}

	public String getPubYear() {
		return pubYear;
	}

	public String getUserNm() {
		return userNm;
	}

	public String getBookStoryLink() {
		return bookStoryLink;
	}

	public String getCoverImgUrl() {
		return coverImgUrl;
	}

	public String getNewsContentsThumbName() {
		return newsContentsThumbName;
	}

	public String getNewsContentsThumbUuid() {
		return newsContentsThumbUuid;
	}

	public String getNewsThumbUuid() {
		return newsThumbUuid;
	}

	public MultipartFile getNewsContentsImg() {
		return newsContentsImg;
	}

	/**
	 * Setters accept any value including null and perform no validation, so callers must enforce
	 * any range or format rules for these fields.
	 */
	public void setLibNewsContentsKey(final Long libNewsContentsKey) {
		this.libNewsContentsKey = libNewsContentsKey;
	}

	public void setLibNewsContentsTitle(final String libNewsContentsTitle) {
		this.libNewsContentsTitle = libNewsContentsTitle;
	}

	public void setLibNewsContents(final String libNewsContents) {
		this.libNewsContents = libNewsContents;
	}

	public void setLibNewsContentsEdition(final Long libNewsContentsEdition) {
		this.libNewsContentsEdition = libNewsContentsEdition;
	}

	public void setLibNewsContentsRegDate(final String libNewsContentsRegDate) {
		this.libNewsContentsRegDate = libNewsContentsRegDate;
	}

	public void setLibNewsContentsPress(final String libNewsContentsPress) {
		this.libNewsContentsPress = libNewsContentsPress;
	}

	public void setLibNewsContentsPressDate(final String libNewsContentsPressDate) {
		this.libNewsContentsPressDate = libNewsContentsPressDate;
	}

	public void setLibNewsContentsLink(final String libNewsContentsLink) {
		this.libNewsContentsLink = libNewsContentsLink;
	}

	public void setLibNewsContentsCateCode(final String libNewsContentsCateCode) {
		this.libNewsContentsCateCode = libNewsContentsCateCode;
	}

	public void setLibNewsContentsCateName(final String libNewsContentsCateName) {
		this.libNewsContentsCateName = libNewsContentsCateName;
	}

	public void setRegDate(final String regDate) {
		this.regDate = regDate;
	}

	public void setLibNewsPublication(final String libNewsPublication) {
		this.libNewsPublication = libNewsPublication;
	}

	public void setBookStoryKey(final Long bookStoryKey) {
		this.bookStoryKey = bookStoryKey;
	}

	public void setBookStoryEdition(final Long bookStoryEdition) {
		this.bookStoryEdition = bookStoryEdition;
	}

	public void setBookStoryTitle(final String bookStoryTitle) {
		this.bookStoryTitle = bookStoryTitle;
	}

	public void setBookStoryContents(final String bookStoryContents) {
		this.bookStoryContents = bookStoryContents;
	}

	public void setBmLrIdx(final Long bmLrIdx) {
		this.bmLrIdx = bmLrIdx;
	}

	public void setMetaTitle(final String metaTitle) {
		this.metaTitle = metaTitle;
	}

	public void setMetaAuthor(final String metaAuthor) {
		this.metaAuthor = metaAuthor;
	}

	public void setPubName(final String pubName) {
		this.pubName = pubName;
	}

	public void setPubYear(final String pubYear) {
		this.pubYear = pubYear;
	}

	public void setUserNm(final String userNm) {
		this.userNm = userNm;
	}

	public void setBookStoryLink(final String bookStoryLink) {
		this.bookStoryLink = bookStoryLink;
	}

	public void setCoverImgUrl(final String coverImgUrl) {
		this.coverImgUrl = coverImgUrl;
	}

	public void setNewsContentsThumbName(final String newsContentsThumbName) {
		this.newsContentsThumbName = newsContentsThumbName;
	}

	public void setNewsContentsThumbUuid(final String newsContentsThumbUuid) {
		this.newsContentsThumbUuid = newsContentsThumbUuid;
	}

	public void setNewsThumbUuid(final String newsThumbUuid) {
		this.newsThumbUuid = newsThumbUuid;
	}

	public void setNewsContentsImg(final MultipartFile newsContentsImg) {
		this.newsContentsImg = newsContentsImg;
	}

	@Override
	public String toString() {
		// Builds the text through the getters, so a subclass that overrode a getter would change
		// this output. NewsContentsVo does not override toString, so its rnum and cnt never appear
		// here. Every field is included, among them the full content and story bodies and the
		// upload's own toString, which can make logged lines long.
		return "NewsContentsEntity(libNewsContentsKey=" + this.getLibNewsContentsKey() + ", libNewsContentsTitle="
				+ this.getLibNewsContentsTitle() + ", libNewsContents=" + this.getLibNewsContents()
				+ ", libNewsContentsEdition=" + this.getLibNewsContentsEdition() + ", libNewsContentsRegDate="
				+ this.getLibNewsContentsRegDate() + ", libNewsContentsPress=" + this.getLibNewsContentsPress()
				+ ", libNewsContentsPressDate=" + this.getLibNewsContentsPressDate() + ", libNewsContentsLink="
				+ this.getLibNewsContentsLink() + ", libNewsContentsCateCode=" + this.getLibNewsContentsCateCode()
				+ ", libNewsContentsCateName=" + this.getLibNewsContentsCateName() + ", regDate=" + this.getRegDate()
				+ ", libNewsPublication=" + this.getLibNewsPublication() + ", bookStoryKey=" + this.getBookStoryKey()
				+ ", bookStoryEdition=" + this.getBookStoryEdition() + ", bookStoryTitle=" + this.getBookStoryTitle()
				+ ", bookStoryContents=" + this.getBookStoryContents() + ", bmLrIdx=" + this.getBmLrIdx()
				+ ", metaTitle=" + this.getMetaTitle() + ", metaAuthor=" + this.getMetaAuthor() + ", pubName="
				+ this.getPubName() + ", pubYear=" + this.getPubYear() + ", userNm=" + this.getUserNm()
				+ ", bookStoryLink=" + this.getBookStoryLink() + ", coverImgUrl=" + this.getCoverImgUrl()
				+ ", newsContentsThumbName=" + this.getNewsContentsThumbName() + ", newsContentsThumbUuid="
				+ this.getNewsContentsThumbUuid() + ", newsThumbUuid=" + this.getNewsThumbUuid() + ", newsContentsImg="
				+ this.getNewsContentsImg() + ")";
	}
}
