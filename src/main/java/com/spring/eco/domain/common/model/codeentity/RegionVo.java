/*
 * Holds the same three region fields as RegionDto with the same accessors and no conversion
 * between them; regionKey is a Long and may be null.
 */
package com.spring.eco.domain.common.model.codeentity;

public class RegionVo {
    Long regionKey;
    String regionName;
    String zipCode3;

    public Long getRegionKey() {
        return this.regionKey;
    }

    public String getRegionName() {
        return this.regionName;
    }

    public String getZipCode3() {
        return this.zipCode3;
    }

    public void setRegionKey(final Long regionKey) {
        this.regionKey = regionKey;
    }

    public void setRegionName(final String regionName) {
        this.regionName = regionName;
    }

    public void setZipCode3(final String zipCode3) {
        this.zipCode3 = zipCode3;
    }
}
