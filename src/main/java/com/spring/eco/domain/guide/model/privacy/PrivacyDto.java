/*
 * Request filter bound from query parameters. Being an int, boardKey reads 0 when absent.
 */
package com.spring.eco.domain.guide.model.privacy;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PrivacyDto {
    private int boardKey;
    private String refTitle;
    private String refContent;

}
