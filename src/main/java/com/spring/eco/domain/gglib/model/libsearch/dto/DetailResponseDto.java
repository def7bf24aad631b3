/*
 * Mutable bean that is the parameter payload for both detail queries in the search mapper. Its
 * fields form two groups, one prefixed pbl and one prefixed otr, which share this type but no
 * logic. Any group a caller leaves unset stays null, because the class has only plain getters and
 * setters.
 */
package com.spring.eco.domain.gglib.model.libsearch.dto;

public class DetailResponseDto {

    /**
     * Boxed, so an unset key reads as null rather than 0.
     */
    private Long pblNo;
    private String pblName;
    private String pblTel;
    private String pblFax;
    private String pblUrl;
    private String pblDuruService;
    private String pblFirstService;
    /**
     * Key for the otr group, also boxed and null until set; nothing stops a caller from setting
     * both this and pblNo on one object.
     */
    private Long otrRecKey;
    private String otrName;
    private String otrTel;
    private String otrFax;
    private String otrUrl;

    public Long getPblNo() {
        return this.pblNo;
    }

    public String getPblName() {
        return this.pblName;
    }

    public String getPblTel() {
        return this.pblTel;
    }

    public String getPblFax() {
        return this.pblFax;
    }

    public String getPblUrl() {
        return this.pblUrl;
    }

    public String getPblDuruService() {
        return this.pblDuruService;
    }

    public String getPblFirstService() {
        return this.pblFirstService;
    }

    public Long getOtrRecKey() {
        return this.otrRecKey;
    }

    public String getOtrName() {
        return this.otrName;
    }

    public String getOtrTel() {
        return this.otrTel;
    }

    public String getOtrFax() {
        return this.otrFax;
    }

    public String getOtrUrl() {
        return this.otrUrl;
    }

    /**
     * The setters only assign, with no trimming or checking, so null and empty strings pass
     * through unchanged into the query parameters.
     */
    public void setPblNo(final Long pblNo) {
        this.pblNo = pblNo;
    }

    public void setPblName(final String pblName) {
        this.pblName = pblName;
    }

    public void setPblTel(final String pblTel) {
        this.pblTel = pblTel;
    }

    public void setPblFax(final String pblFax) {
        this.pblFax = pblFax;
    }

    public void setPblUrl(final String pblUrl) {
        this.pblUrl = pblUrl;
    }

    public void setPblDuruService(final String pblDuruService) {
        this.pblDuruService = pblDuruService;
    }

    public void setPblFirstService(final String pblFirstService) {
        this.pblFirstService = pblFirstService;
    }

    public void setOtrRecKey(final Long otrRecKey) {
        this.otrRecKey = otrRecKey;
    }

    public void setOtrName(final String otrName) {
        this.otrName = otrName;
    }

    public void setOtrTel(final String otrTel) {
        this.otrTel = otrTel;
    }

    public void setOtrFax(final String otrFax) {
        this.otrFax = otrFax;
    }

    public void setOtrUrl(final String otrUrl) {
        this.otrUrl = otrUrl;
    }

}
