/*
 * Mutable bean that gathers every library field in the search DTOs, plus typeNm, holiDay and
 * otrType, into one record shaped for Jackson serialization. Jackson's NON_NULL rule drops any
 * property whose value is null, so unset strings and boxed keys are left out of the output.
 * regionKey is a primitive long and is therefore always written, as 0 when it was never set.
 * toString builds a dump of all twenty fields through the getters.
 */
package com.spring.eco.domain.gglib.model.libsearch.entity;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Applies to the whole class: only null values are omitted. Empty strings and zero numbers are
 * still written, so an empty pblFax appears as "" while a null one is absent.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LibSearchEntity {

    private Long pblNo;
    private String pblName;
    private String regionName;
    private String pblTel;
    private String pblUrl;
    private String pblType;
    private String pblGpsX;
    private String pblGpsY;
    private String otrName;
    private String otrTel;
    private String otrUrl;
    private String otrType;
    private String typeNm;
    /**
     * Primitive, unlike the boxed Long in the DTOs. It can never be null, so NON_NULL never hides
     * it, and an entity that was never given a key serializes regionKey as 0.
     */
    private long regionKey;
    private String pblFax;
    private String holiDay;
    private String pblDuruService;
    private String pblFirstService;
    private String otrFax;
    /**
     * Boxed, so it is null until set and is then omitted from JSON output.
     */
    private Long otrRecKey;

    public Long getPblNo() {
        return this.pblNo;
    }

    public String getPblName() {
        return this.pblName;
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

    public String getOtrType() {
        return this.otrType;
    }

    public String getTypeNm() {
        return this.typeNm;
    }

    public long getRegionKey() {
        return this.regionKey;
    }

    public String getPblFax() {
        return this.pblFax;
    }

    public String getHoliDay() {
        return this.holiDay;
    }

    public String getPblDuruService() {
        return this.pblDuruService;
    }

    public String getPblFirstService() {
        return this.pblFirstService;
    }

    public String getOtrFax() {
        return this.otrFax;
    }

    public Long getOtrRecKey() {
        return this.otrRecKey;
    }

    public void setPblNo(final Long pblNo) {
        this.pblNo = pblNo;
    }

    public void setPblName(final String pblName) {
        this.pblName = pblName;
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

    public void setOtrType(final String otrType) {
        this.otrType = otrType;
    }

    public void setTypeNm(final String typeNm) {
        this.typeNm = typeNm;
    }

    /**
     * Takes a primitive, so a caller holding a Long from LibSearchDto or CityResponseDto must
     * unbox it first, and a null Long throws a NullPointerException before this method runs.
     */
    public void setRegionKey(final long regionKey) {
        this.regionKey = regionKey;
    }

    public void setPblFax(final String pblFax) {
        this.pblFax = pblFax;
    }

    public void setHoliDay(final String holiDay) {
        this.holiDay = holiDay;
    }

    public void setPblDuruService(final String pblDuruService) {
        this.pblDuruService = pblDuruService;
    }

    public void setPblFirstService(final String pblFirstService) {
        this.pblFirstService = pblFirstService;
    }

    public void setOtrFax(final String otrFax) {
        this.otrFax = otrFax;
    }

    public void setOtrRecKey(final Long otrRecKey) {
        this.otrRecKey = otrRecKey;
    }

    /**
     * Concatenates every field in declaration order through the getters. Null values print as the
     * text null and an unset regionKey prints as 0; for example, a fresh entity gives
     * LibSearchEntity(pblNo=null, pblName=null, ... regionKey=0, ...).
     */
    @Override
    public String toString() {
        return "LibSearchEntity(pblNo=" + this.getPblNo() + ", pblName=" + this.getPblName()
            + ", regionName=" + this.getRegionName() + ", pblTel=" + this.getPblTel() + ", pblUrl="
            + this.getPblUrl()
            + ", pblType=" + this.getPblType() + ", pblGpsX=" + this.getPblGpsX() + ", pblGpsY="
            + this.getPblGpsY()
            + ", otrName=" + this.getOtrName() + ", otrTel=" + this.getOtrTel() + ", otrUrl="
            + this.getOtrUrl()
            + ", otrType=" + this.getOtrType() + ", typeNm=" + this.getTypeNm() + ", regionKey="
            + this.getRegionKey()
            + ", pblFax=" + this.getPblFax() + ", holiDay=" + this.getHoliDay()
            + ", pblDuruService="
            + this.getPblDuruService() + ", pblFirstService=" + this.getPblFirstService()
            + ", otrFax="
            + this.getOtrFax() + ", otrRecKey=" + this.getOtrRecKey() + ")";
    }
}
