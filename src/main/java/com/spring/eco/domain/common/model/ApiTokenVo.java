/*
 * Result type of ExtApiMapper.selectApiToken, holding the ApiTokenDto fields except issue date and
 * memo.
 */
package com.spring.eco.domain.common.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ApiTokenVo {
    private String apiCode;
    private String accessToken;
    private String refreshToken;
    private String accessExpire;
    private String refreshExpire;

}
