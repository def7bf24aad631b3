/*
 * Pairs a facet name with its list of FacetData entries. The fields are package-private and also
 * exposed through plain getters and setters.
 */
package com.spring.eco.domain.common.service.search;

import java.util.List;

public class FacetModel {
    /*
     * 필드
     * */
    String name;
    List<FacetData> data;

    public String getName() {
        return name;
    }

    public List<FacetData> getData() {
        return data;
    }

    /*
     * 메소드
     * */
    public void setName(String name) {
        this.name = name;
    }

    public void setData(List<FacetData> data) {
        this.data = data;
    }
}
