/*
 * Holder for one metadata entry of a scholarly search response: its name, code and content.
 */
package com.spring.eco.domain.search.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScholarshipItem {
    private String metaName;
    private String metaCode;
    private String content;
}
