/*
 * Parameter for token statements: string fields for the tokens, their expiries, issue date and
 * memo, with Lombok accessors.
 */
package com.spring.eco.domain.common.model;

import com.spring.eco.global.model.ExtAPI;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ApiTokenDto {
    private String apiCode;
    private String accessToken;
    private String refreshToken;
    private String accessExpire;
    private String refreshExpire;
    private String issueDate;
    private String etcMemo;


    /**
     * The only constructor, so every instance starts with apiCode from the ExtAPI code and the
     * other fields null.
     */
    public ApiTokenDto(ExtAPI apiType) {
        this.apiCode = apiType.getCode();
    }
}
