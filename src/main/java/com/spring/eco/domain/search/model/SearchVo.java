/*
 * Holds one search result row, extending SearchEntity with suggestion text, bibliographic details,
 * holding and loan counters, link URLs, e-book status codes and a facet count. Counters and dates
 * are kept as Strings, while regionKey, pblNoUc and rowId are ints. The class has no logic beyond
 * field accessors, so every value arrives through its setters and any conversion happens in the
 * code that reads it.
 */
package com.spring.eco.domain.search.model;

public class SearchVo extends SearchEntity {

    private String suggWord;        // 추천 단어
    private String suggInfo;        // 추천 결과개수 정보


    private String abbrId;
    private String classNo;
    private String thumbUrl;
    /**
     * This and the other int fields default to 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    private int regionKey;
    private String regionName;
    private int pblNoUc;
    private String pblName;
    private String dcDescription;

    /**
     * Declared as Object, so any value type fits; readers must check the runtime type before
     * casting it.
     */
    private Object dcCreator;

    private String dctermsCreatedDate;
    private int rowId;


    private String ids;

    private String contentType;

    private String publishDate;
    /**
     * Loan, copy, reservation and waiting counts are text, so sums or comparisons need parsing
     * first, and non-numeric text would fail at that point.
     */
    private String loanCnt;
    private String copys;
    private String reserveCnt;
    private String reserveCopys;
    private String waitCnt;
    /**
     * Loanable and reservable stay as strings with no conversion to boolean in this class.
     */
    private String loanable;
    private String reservable;

    private String webpageUrl;
    private String coverUrl;

    private String ownerCode;


    /**
     * These two e-book status fields are independent; setting one leaves the other unchanged.
     */
    private String eoobkActiveCode;
    private String ebookActiveYn;

    // 팩싯 팝업 결과 필드
    private String facetCount;


    /**
     * Getters hand back fields exactly as stored; unset String fields come back null.
     */
    public String getSuggWord() {
        return suggWord;
    }

    public String getSuggInfo() {
        return suggInfo;
    }

    public String getAbbrId() {
        return abbrId;
    }

    public String getClassNo() {
        return classNo;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getRegionKey() {
        return regionKey;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getPblNoUc() {
        return pblNoUc;
    }

    public String getPblName() {
        return pblName;
    }

    public String getDcDescription() {
        return dcDescription;
    }

    /**
     * Returns the stored reference itself, so a mutable value can be changed by the caller.
     */
    public Object getDcCreator() {
        return dcCreator;
    }

    public String getDctermsCreatedDate() {
        return dctermsCreatedDate;
    }

    public int getRowId() {
        return rowId;
    }

    public String getIds() {
        return ids;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getLoanCnt() {
        return loanCnt;
    }

    public String getCopys() {
        return copys;
    }

    public String getReserveCnt() {
        return reserveCnt;
    }

    public String getReserveCopys() {
        return reserveCopys;
    }

    public String getWaitCnt() {
        return waitCnt;
    }

    public String getLoanable() {
        return loanable;
    }

    public String getReservable() {
        return reservable;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getOwnerCode() { return ownerCode; }

    public String getEoobkActiveCode() { return eoobkActiveCode; }

    public String getEbookActiveYn() { return ebookActiveYn; }

    /**
     * The facet count is text, so ordering facets by number requires parsing it first.
     */
    public String getFacetCount() { return facetCount; }




    /**
     * Setters store values as given, with no trimming or checks; null clears a field.
     */
    public void setSuggWord(final String suggWord) {
        this.suggWord = suggWord;
    }

    public void setSuggInfo(final String suggInfo) {
        this.suggInfo = suggInfo;
    }

    public void setAbbrId(final String abbrId) {
        this.abbrId = abbrId;
    }

    public void setClassNo(final String classNo) {
        this.classNo = classNo;
    }

    public void setThumbUrl(final String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setRegionKey(final int regionKey) {
        this.regionKey = regionKey;
    }

    public void setRegionName(final String regionName) {
        this.regionName = regionName;
    }

    public void setPblNoUc(final int pblNoUc) {
        this.pblNoUc = pblNoUc;
    }

    public void setPblName(final String pblName) {
        this.pblName = pblName;
    }

    public void setDcDescription(final String dcDescription) {
        this.dcDescription = dcDescription;
    }

    public void setDcCreator(final Object dcCreator) {
        this.dcCreator = dcCreator;
    }

    public void setDctermsCreatedDate(final String dctermsCreatedDate) {
        this.dctermsCreatedDate = dctermsCreatedDate;
    }

    public void setRowId(final int rowId) {
        this.rowId = rowId;
    }

    public void setIds(final String ids) {
        this.ids = ids;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setPublishDate(final String publishDate) {
        this.publishDate = publishDate;
    }

    public void setLoanCnt(final String loanCnt) {
        this.loanCnt = loanCnt;
    }

    public void setCopys(final String copys) {
        this.copys = copys;
    }

    public void setReserveCnt(final String reserveCnt) {
        this.reserveCnt = reserveCnt;
    }

    public void setReserveCopys(final String reserveCopys) {
        this.reserveCopys = reserveCopys;
    }

    public void setWaitCnt(final String waitCnt) {
        this.waitCnt = waitCnt;
    }

    public void setLoanable(final String loanable) {
        this.loanable = loanable;
    }

    public void setReservable(final String reservable) {
        this.reservable = reservable;
    }

    public void setWebpageUrl(final String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setCoverUrl(final String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setOwnerCode(final String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public void setEoobkActiveCode(final String eoobkActiveCode) {
        this.eoobkActiveCode = eoobkActiveCode;
    }

    public void setEbookActiveYn(final String ebookActiveYn) {
        this.ebookActiveYn = ebookActiveYn;
    }

    public void setFacetCount(final String facetCount) {
        this.facetCount = facetCount;
    }
}
