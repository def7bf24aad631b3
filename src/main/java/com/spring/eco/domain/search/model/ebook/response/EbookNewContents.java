/*
 * Mutable bean describing one ebook content item: its catalogue data, holding and loan figures,
 * usage flags, recommendation scores and three category levels. Jackson maps the upper-case keys
 * named in @JsonProperty, such as TITLE or LOAN_CNT, onto the matching fields. The other
 * properties use names Jackson derives from the getters and setters. Instances start empty through
 * the no-arg constructor and are filled one setter at a time, so any property never set stays
 * null. NewContentsData holds these in its contents list.
 */
package com.spring.eco.domain.search.model.ebook.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Every field is a String, Integer or Long reference, so an absent property stays null instead of
 * taking a default such as 0. Readers must check for null before unboxing or parsing.
 */
public class EbookNewContents {


    /** 콘텐츠 타입 */
    private String contentType;

    /** 콘텐츠키 */
    private String contentKey;

    /** 콘텐츠 타입 코드 */
    private String contentTypeDesc;

    /** 도서 제목 */
    @JsonProperty("TITLE")
    private String title;

    /** 저자명 */
    @JsonProperty("AUTHOR")
    private String author;

    /** 출판사 */
    @JsonProperty("PUBLISHER")
    private String publisher;

    /** 도서 제목 전방일치 검색 */
    private String titleIdx;

    /** 저자명 전방일치 검색 */
    private String authorIdx;

    /** 출판사 전방일치 검색 */
    private String publisherIdx;

    /** 발행일 */
    @JsonProperty("PUBLISH_DATE")
    private String publishDate;

    /** 표지 이미지 URL */
    @JsonProperty("COVER_URL")
    private String coverUrl;

    /** 소장기관 코드 */
    @JsonProperty("OWNER_CODE")
    private String ownerCode;

    /** 소장기관명 */
    private String ownerName;

    /** ISBN */
    @JsonProperty("ISBN")
    private String isbn;

    /** 콘덴츠 파일 타입 */
    private String contentFileType;

    /** 콘텐츠 파일 URL */
    private String contentFileUrl;

    /** 소장부수 */
    @JsonProperty("COPYS")
    private String copys;

    /** 복본 수 사용 API 사용 여부(Y|N) */
    private String unlimitCopysYn;

    /** 등록 일시 */
    private Long inputDate;

    /** 모바일 사용 여부(Y|N) */
    private String mobileUseYn;

    /** 통합검색 사용 여부(Y|N) */
    private String serviceUseYn;

    /** 공급사 코드 */
    private Integer supplyKey;

    /**  공급사명 */
    private String supplyName;

    /** 대출 가능여부(Y|N) */
    @JsonProperty("LOANABLE")
    private String loanable;

    /** 예약 가능여부(Y|N) */
    @JsonProperty("RESERVABLE")
    private String reservable;

    /** 최근 갱신일 */
    private Long updateTime;

    /**  현대출건수 */
    @JsonProperty("LOAN_CNT")
    private String loanCnt;

    /** 오디오북 대기건수 */
    private String waitCnt;

    /** 예약건수 */
    @JsonProperty("RESERVE_CNT")
    private String reserveCnt;

    /** 최대 예약부수 */
    @JsonProperty("RESERVE_COPYS")
    private String reserveCopys;

    /** 추천수 */
    private Integer recommend;

    /** 관리자 추천 점수 */
    private Integer adminRecommend;

    /**  시스템 추천 점수 */
    private Integer systemRecommend;

    /**  정보 URL */
    @JsonProperty("WEBPAGE_URL")
    private String webpageUrl;

    /** 대분류 카테고리키 */
    private String lCategoryKey;

    /** 대분류 카테고리명 */
    private String lCategoryName;

    /** 중분류 카테고리키 */
    private String mCategoryKey;

    /** 중분류 카테고리명 */
    private String mCategoryName;

    /** 소분류 카테고리키 */
    private String sCategoryKey;

    /** 소분류 카테고리명 */
    private String sCategoryName;


    /**
     * Lets Jackson, or any other caller, create an empty instance before calling the setters.
     */
    public EbookNewContents() {
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getContentKey() {
        return this.contentKey;
    }

    public String getContentTypeDesc() {
        return this.contentTypeDesc;
    }

    /**
     * The getter has no annotation of its own, but Jackson merges the annotations on the field,
     * getter and setter of one property, so TITLE is also the key used when this object is written
     * out.
     */
    public String getTitle() {
        return this.title;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getPublisher() {
        return this.publisher;
    }

    /**
     * The Idx values are separate fields from title, author and publisher, and setting one never
     * fills the other.
     */
    public String getTitleIdx() {
        return this.titleIdx;
    }

    public String getAuthorIdx() {
        return this.authorIdx;
    }

    public String getPublisherIdx() {
        return this.publisherIdx;
    }

    public String getPublishDate() {
        return this.publishDate;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getOwnerCode() {
        return this.ownerCode;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    /**
     * Kept as plain text exactly as received, with no numeric conversion.
     */
    public String getIsbn() {
        return this.isbn;
    }

    public String getContentFileType() {
        return this.contentFileType;
    }

    public String getContentFileUrl() {
        return this.contentFileUrl;
    }

    /**
     * Holding count kept as a String, not a number. Code that compares it with loanCnt or
     * reserveCnt must parse both first, and parsing fails on null or non-numeric text.
     */
    public String getCopys() {
        return this.copys;
    }

    /**
     * Y|N flags like this one are plain Strings, so a check should compare against "Y" explicitly;
     * null matches neither value.
     */
    public String getUnlimitCopysYn() {
        return this.unlimitCopysYn;
    }

    /**
     * Boxed Long, so unboxing a missing value into a long throws NullPointerException.
     */
    public Long getInputDate() {
        return this.inputDate;
    }

    public String getMobileUseYn() {
        return this.mobileUseYn;
    }

    public String getServiceUseYn() {
        return this.serviceUseYn;
    }

    /**
     * Integer rather than int, so a missing key comes back as null, not 0.
     */
    public Integer getSupplyKey() {
        return this.supplyKey;
    }

    public String getSupplyName() {
        return this.supplyName;
    }

    /**
     * Loan and reservation availability are Y|N text flags stored as received, not derived from
     * the count fields.
     */
    public String getLoanable() {
        return this.loanable;
    }

    public String getReservable() {
        return this.reservable;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Text, like getCopys, so the same parsing and null checks apply; waitCnt, reserveCnt and
     * reserveCopys follow the same rule.
     */
    public String getLoanCnt() {
        return this.loanCnt;
    }

    public String getWaitCnt() {
        return this.waitCnt;
    }

    public String getReserveCnt() {
        return this.reserveCnt;
    }

    public String getReserveCopys() {
        return this.reserveCopys;
    }

    /**
     * The three recommendation values are separate Integers, none computed from the others, and
     * any of them may be null.
     */
    public Integer getRecommend() {
        return this.recommend;
    }

    public Integer getAdminRecommend() {
        return this.adminRecommend;
    }

    public Integer getSystemRecommend() {
        return this.systemRecommend;
    }

    /**
     * Mapped to WEBPAGE_URL through the field and setter annotations.
     */
    public String getWebpageUrl() {
        return this.webpageUrl;
    }

    /**
     * The accessors spell the one-letter level prefix in upper case, so getLCategoryKey reads the
     * field lCategoryKey. The M and S levels below follow the same pattern.
     */
    public String getLCategoryKey() {
        return this.lCategoryKey;
    }

    public String getLCategoryName() {
        return this.lCategoryName;
    }

    public String getMCategoryKey() {
        return this.mCategoryKey;
    }

    public String getMCategoryName() {
        return this.mCategoryName;
    }

    public String getSCategoryKey() {
        return this.sCategoryKey;
    }

    public String getSCategoryName() {
        return this.sCategoryName;
    }

    /**
     * Setters only assign; no value is trimmed, validated or converted.
     */
    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setContentKey(final String contentKey) {
        this.contentKey = contentKey;
    }

    public void setContentTypeDesc(final String contentTypeDesc) {
        this.contentTypeDesc = contentTypeDesc;
    }

    /**
     * Carries the same TITLE key as the field, so reading and writing use one name. Both
     * annotations should stay identical if the key changes.
     */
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

    public void setTitleIdx(final String titleIdx) {
        this.titleIdx = titleIdx;
    }

    public void setAuthorIdx(final String authorIdx) {
        this.authorIdx = authorIdx;
    }

    public void setPublisherIdx(final String publisherIdx) {
        this.publisherIdx = publisherIdx;
    }

    /**
     * The publication date arrives as raw text under PUBLISH_DATE and is stored without parsing,
     * so its format is whatever the source sends.
     */
    @JsonProperty("PUBLISH_DATE")
    public void setPublishDate(final String publishDate) {
        this.publishDate = publishDate;
    }

    @JsonProperty("COVER_URL")
    public void setCoverUrl(final String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @JsonProperty("OWNER_CODE")
    public void setOwnerCode(final String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public void setOwnerName(final String ownerName) {
        this.ownerName = ownerName;
    }

    @JsonProperty("ISBN")
    public void setIsbn(final String isbn) {
        this.isbn = isbn;
    }

    public void setContentFileType(final String contentFileType) {
        this.contentFileType = contentFileType;
    }

    public void setContentFileUrl(final String contentFileUrl) {
        this.contentFileUrl = contentFileUrl;
    }

    /**
     * COPYS fills the holding count as text; Jackson coerces a numeric JSON value into its string
     * form.
     */
    @JsonProperty("COPYS")
    public void setCopys(final String copys) {
        this.copys = copys;
    }

    public void setUnlimitCopysYn(final String unlimitCopysYn) {
        this.unlimitCopysYn = unlimitCopysYn;
    }

    /**
     * Stored as given; no conversion to a date type happens in this class.
     */
    public void setInputDate(final Long inputDate) {
        this.inputDate = inputDate;
    }

    public void setMobileUseYn(final String mobileUseYn) {
        this.mobileUseYn = mobileUseYn;
    }

    public void setServiceUseYn(final String serviceUseYn) {
        this.serviceUseYn = serviceUseYn;
    }

    public void setSupplyKey(final Integer supplyKey) {
        this.supplyKey = supplyKey;
    }

    public void setSupplyName(final String supplyName) {
        this.supplyName = supplyName;
    }

    /**
     * LOANABLE and RESERVABLE are separate keys, each set by its own annotated setter.
     */
    @JsonProperty("LOANABLE")
    public void setLoanable(final String loanable) {
        this.loanable = loanable;
    }

    @JsonProperty("RESERVABLE")
    public void setReservable(final String reservable) {
        this.reservable = reservable;
    }

    public void setUpdateTime(final Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * LOAN_CNT, RESERVE_CNT and RESERVE_COPYS map to text counts. waitCnt has no annotation, so it
     * uses the default name Jackson derives from setWaitCnt.
     */
    @JsonProperty("LOAN_CNT")
    public void setLoanCnt(final String loanCnt) {
        this.loanCnt = loanCnt;
    }

    public void setWaitCnt(final String waitCnt) {
        this.waitCnt = waitCnt;
    }

    @JsonProperty("RESERVE_CNT")
    public void setReserveCnt(final String reserveCnt) {
        this.reserveCnt = reserveCnt;
    }

    @JsonProperty("RESERVE_COPYS")
    public void setReserveCopys(final String reserveCopys) {
        this.reserveCopys = reserveCopys;
    }

    /**
     * Recommendation scores accept null, which leaves the score unset rather than zero.
     */
    public void setRecommend(final Integer recommend) {
        this.recommend = recommend;
    }

    public void setAdminRecommend(final Integer adminRecommend) {
        this.adminRecommend = adminRecommend;
    }

    public void setSystemRecommend(final Integer systemRecommend) {
        this.systemRecommend = systemRecommend;
    }

    @JsonProperty("WEBPAGE_URL")
    public void setWebpageUrl(final String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setLCategoryKey(final String lCategoryKey) {
        this.lCategoryKey = lCategoryKey;
    }

    public void setLCategoryName(final String lCategoryName) {
        this.lCategoryName = lCategoryName;
    }

    public void setMCategoryKey(final String mCategoryKey) {
        this.mCategoryKey = mCategoryKey;
    }

    public void setMCategoryName(final String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    /**
     * Key and name are set independently, so nothing ties a category key to its name.
     */
    public void setSCategoryKey(final String sCategoryKey) {
        this.sCategoryKey = sCategoryKey;
    }

    public void setSCategoryName(final String sCategoryName) {
        this.sCategoryName = sCategoryName;
    }

}
