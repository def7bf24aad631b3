/*
 * Mutable holder for an SNS type, an SNS id and an additional value, tied to a user key, with
 * plain getters and setters.
 */
package com.spring.eco.domain.user.model.user;

public class SnsDto {
    private String snsType;
    private String snsId;
    private String snsAddValue;

    /**
     * This is a primitive, so an unset key reads as 0 rather than null.
     */
    private long cbUserKey;

    public String getSnsType() {
        return snsType;
    }

    public String getSnsId() {
        return snsId;
    }

    public String getSnsAddValue() {
        return snsAddValue;
    }

    public long getCbUserKey() {
        return cbUserKey;
    }

    public void setSnsType(final String snsType) {
        this.snsType = snsType;
    }

    public void setSnsId(final String snsId) {
        this.snsId = snsId;
    }

    public void setSnsAddValue(final String snsAddValue) {
        this.snsAddValue = snsAddValue;
    }

    public void setCbUserKey(final long cbUserKey) {
        this.cbUserKey = cbUserKey;
    }
}
