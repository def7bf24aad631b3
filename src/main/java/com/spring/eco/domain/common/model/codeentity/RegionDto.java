/*
 * Plain holder for a region's key, name and zipCode3 value, reached through getters and setters;
 * regionKey is a boxed Long, so it can be null.
 */
package com.spring.eco.domain.common.model.codeentity;

public class RegionDto {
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
