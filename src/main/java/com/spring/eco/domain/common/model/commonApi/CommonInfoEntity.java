/*
 * Holds a pblNo and pblName pair through plain accessors; pblNo is a primitive int, so an unset
 * value reads as 0, never null.
 */
package com.spring.eco.domain.common.model.commonApi;

public class CommonInfoEntity {
    private int pblNo;
    private String pblName;

    public int getPblNo() {
        return this.pblNo;
    }

    public String getPblName() {
        return this.pblName;
    }

    public void setPblNo(final int pblNo) {
        this.pblNo = pblNo;
    }

    public void setPblName(final String pblName) {
        this.pblName = pblName;
    }
}
