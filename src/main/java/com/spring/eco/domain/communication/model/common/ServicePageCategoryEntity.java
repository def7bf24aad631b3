/*
 * Holds a service page category as a code and name pair with plain getters and setters; when
 * Jackson serializes it to JSON, any field that is null is left out of the output.
 */
package com.spring.eco.domain.communication.model.common;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServicePageCategoryEntity {
    private String spCategoryCode;
    private String spCategoryName;

    public String getSpCategoryCode() {
        return spCategoryCode;
    }

    public String getSpCategoryName() {
        return spCategoryName;
    }

    public void setSpCategoryCode(String spCategoryCode) {
        this.spCategoryCode = spCategoryCode;
    }

    public void setSpCategoryName(String spCategoryName) {
        this.spCategoryName = spCategoryName;
    }
}
