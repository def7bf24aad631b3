/*
 * Result type that adds the rnum column to the inherited boardKey, title and content fields.
 */
package com.spring.eco.domain.guide.model.privacy;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PrivacyVo extends PrivacyEntity {
    private Long rnum;
}
