/*
 * Request body for creating an entry: Jackson maps the snake_case keys appl_er, appl_email and
 * appl_cpn_nm onto camelCase fields, and the javax.validation constraints check each field once
 * the object is validated. The class has no setters, so values arrive only through
 * deserialization.
 */
package com.spring.eco.domain.search.model.open.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.spring.eco.domain.search.validate.custom.ValidPhone;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Size;

public class CreateOpenAPIRequest {
    @NotBlank(message = "신청자명은 필수 입력 항목입니다.")
    @Size(max = 10, message = "신청자명은 최대 10자까지 입력 가능합니다.")
    @JsonProperty("appl_er")
    private String applEr;

    @NotBlank(message = "이메일은 필수 입력 항목입니다.")
    @Email(message = "유효한 이메일 형식이 아닙니다.")
    @JsonProperty("appl_email")
    private String applEmail;

    @NotBlank(message = "신청기관명은 필수 입력 항목입니다.")
    @Size(max = 100, message = "신청기관명은 최대 100자까지 입력 가능합니다.")
    @JsonProperty("appl_cpn_nm")
    private String applCpnNm;

    @Size(max = 500, message = "설명은 최대 500자까지 입력 가능합니다.")
    private String desc;

    /**
     * The pattern is anchored by ^ and $, so "02" or "031" match and "0212" does not; tel2 and
     * tel3 use 3–4 and exactly 4 digits in the same way.
     */
    @ValidPhone(pattern = "^\\d{2,3}$", message = "유효한 전화번호 형식이어야 합니다. (2~3자리 숫자)")
    private String tel1;

    @ValidPhone(pattern = "^\\d{3,4}$", message = "유효한 전화번호 형식이어야 합니다. (3~4자리 숫자)")
    private String tel2;

    @ValidPhone(pattern = "^\\d{4}$", message = "유효한 전화번호 형식이어야 합니다. (4자리 숫자)")
    private String tel3;

    private Long userKey;

    public String getApplEr() {
        return applEr;
    }

    public String getApplEmail() {
        return applEmail;
    }

    public String getApplCpnNm() {
        return applCpnNm;
    }

    public String getDesc() {
        return desc;
    }

    public String getTel1() {
        return tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public String getTel3() {
        return tel3;
    }

    public Long getUserKey() {
        return userKey;
    }
}
