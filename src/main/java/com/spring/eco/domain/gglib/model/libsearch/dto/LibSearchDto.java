/*
 * Mutable bean that carries search filters, paging values and library fields into the count, list
 * and coordinate-list queries of the search mapper. A caller fills it through setters and wraps it
 * in BaseDto. page starts at "1" and every other field starts null, so any filter that is never
 * set reaches the query as null.
 */
package com.spring.eco.domain.gglib.model.libsearch.dto;

public class LibSearchDto {

    private Long pblNo;
    private String pblName;
    /**
     * Boxed Long here, matching CityResponseDto, whereas LibSearchEntity stores the key as a
     * primitive long.
     */
    private Long regionKey;
    private String regionName;
    private String pblTel;
    private String pblUrl;
    private String pblType;
    /**
     * Coordinates are kept as strings, so any numeric parsing or range check happens outside this
     * class, and a value such as "abc" is stored as given.
     */
    private String pblGpsX;
    private String pblGpsY;
    private String otrName;
    private String otrTel;
    private String otrUrl;
    /**
     * Defaults to "1", so an object whose page was never set carries "1". The value stays text,
     * and setPage(null) or setPage("") replaces the default rather than falling back to it.
     */
    private String page = "1";
    /**
     * Has no default, so it stays null unless setSizePerPage is called; like page, it is kept as
     * text.
     */
    private String sizePerPage;

    public Long getPblNo() {
        return this.pblNo;
    }

    public String getPblName() {
        return this.pblName;
    }

    public Long getRegionKey() {
        return this.regionKey;
    }

    public String getRegionName() {
        return this.regionName;
    }

    public String getPblTel() {
        return this.pblTel;
    }

    public String getPblUrl() {
        return this.pblUrl;
    }

    public String getPblType() {
        return this.pblType;
    }

    public String getPblGpsX() {
        return this.pblGpsX;
    }

    public String getPblGpsY() {
        return this.pblGpsY;
    }

    public String getOtrName() {
        return this.otrName;
    }

    public String getOtrTel() {
        return this.otrTel;
    }

    public String getOtrUrl() {
        return this.otrUrl;
    }

    public String getPage() {
        return this.page;
    }

    public String getSizePerPage() {
        return this.sizePerPage;
    }

    public void setPblNo(final Long pblNo) {
        this.pblNo = pblNo;
    }

    public void setPblName(final String pblName) {
        this.pblName = pblName;
    }

    public void setRegionKey(final Long regionKey) {
        this.regionKey = regionKey;
    }

    public void setRegionName(final String regionName) {
        this.regionName = regionName;
    }

    public void setPblTel(final String pblTel) {
        this.pblTel = pblTel;
    }

    public void setPblUrl(final String pblUrl) {
        this.pblUrl = pblUrl;
    }

    public void setPblType(final String pblType) {
        this.pblType = pblType;
    }

    public void setPblGpsX(final String pblGpsX) {
        this.pblGpsX = pblGpsX;
    }

    public void setPblGpsY(final String pblGpsY) {
        this.pblGpsY = pblGpsY;
    }

    public void setOtrName(final String otrName) {
        this.otrName = otrName;
    }

    public void setOtrTel(final String otrTel) {
        this.otrTel = otrTel;
    }

    public void setOtrUrl(final String otrUrl) {
        this.otrUrl = otrUrl;
    }

    /**
     * Accepts any string, including null or a non-numeric value, with no validation.
     */
    public void setPage(final String page) {
        this.page = page;
    }

    public void setSizePerPage(final String sizePerPage) {
        this.sizePerPage = sizePerPage;
    }
}
