/*
 * Board row model. Jackson leaves out null fields when serializing, so a missing title or content
 * is omitted from the JSON.
 */
package com.spring.eco.domain.guide.model.privacy;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Getter
@Setter
@ToString
public class PrivacyEntity{

    /**
     * Long here, while the request DTO carries boardKey as int.
     */
    private Long boardKey;
    private String refTitle;
    private String refContent;

}
