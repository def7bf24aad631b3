/*
 * Holds one publication category of the reference library as a code and name pair, with public
 * fields also reachable through getters and setters.
 */
package com.spring.eco.domain.communication.model.ref;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Jackson omits whichever of the two values is null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RefPubCategoryEntity {

    public String refPubCategoryCode;   //자료발간 카테고리 코드
    public String refPubCategoryName;   //자료발간 카테고리 이름

    public String getRefPubCategoryCode() {
        return refPubCategoryCode;
    }

    public String getRefPubCategoryName() {
        return refPubCategoryName;
    }

    public void setRefPubCategoryCode(final String refPubCategoryCode) {
        this.refPubCategoryCode = refPubCategoryCode;
    }

    public void setRefPubCategoryName(final String refPubCategoryName) {
        this.refPubCategoryName = refPubCategoryName;
    }
}
