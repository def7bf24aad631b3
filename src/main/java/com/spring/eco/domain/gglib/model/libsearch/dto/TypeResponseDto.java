/*
 * Mutable bean holding a pbl type and an otr type, used as the parameter payload of the type-list
 * query; both fields stay null until set.
 */
package com.spring.eco.domain.gglib.model.libsearch.dto;

public class TypeResponseDto {

    private String pblType;
    private String otrType;

    public String getPblType() {
        return this.pblType;
    }

    public String getOtrType() {
        return this.otrType;
    }

    public void setPblType(final String pblType) {
        this.pblType = pblType;
    }

    public void setOtrType(final String otrType) {
        this.otrType = otrType;
    }
}
