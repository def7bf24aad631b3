/*
 * Holds one reference-library category as a code and name pair; the fields are public, so they can
 * be read or written directly as well as through the accessors.
 */
package com.spring.eco.domain.communication.model.ref;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A null code or name is left out of the JSON.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RefCategoryEntity {
    public String refCategoryCode;  //자료실 카테고리 코드
    public String refCategoryName;  //자료실 카테고리 이름

    public String getRefCategoryCode() {
        return refCategoryCode;
    }

    public String getRefCategoryName() {
        return refCategoryName;
    }

    public void setRefCategoryCode(final String refCategoryCode) {
        this.refCategoryCode = refCategoryCode;
    }

    public void setRefCategoryName(final String refCategoryName) {
        this.refCategoryName = refCategoryName;
    }
}
