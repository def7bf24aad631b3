/*
 * Mutable bean pairing a region key with its name, used as the parameter payload of the city-list
 * query in the search mapper.
 */
package com.spring.eco.domain.gglib.model.libsearch.dto;

public class CityResponseDto {

    /**
     * Boxed, so it reads as null until set, unlike the primitive regionKey in LibSearchEntity.
     */
    private Long regionKey;
    private String regionName;

    public Long getRegionKey() {
        return this.regionKey;
    }

    public String getRegionName() {
        return this.regionName;
    }

    public void setRegionKey(final Long regionKey) {
        this.regionKey = regionKey;
    }

    public void setRegionName(final String regionName) {
        this.regionName = regionName;
    }
}
