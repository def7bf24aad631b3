package com.spring.eco.domain.communication.model.dream.request;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Lets the object be created empty and filled through setters, which leaves every unset field
 * null.
 */
@NoArgsConstructor
@Getter
@Setter
public class RegDreamReqDto {
    @Size(max = 50, message = "꿈보관통 제목은 50자 이내로 입력해주세요.")
    @NotBlank(message = "꿈보관통 제목이 존재하지 않습니다.")
    private String dreamTitle;

    @Size(max = 10, message = "닉네임은 10자 이내로 입력해주세요.")
    private String dreamNickname;

    @Size(max = 3000, message = "꿈 내용은 3000자 이내로 입력해주세요.")
    @NotBlank(message = "꿈 내용이 존재하지 않습니다.")
    private String dreamContent;

    /**
     * There is no NotNull here, unlike the fields in ModifyDreamReqDto, so "Y", "N" or a missing
     * value all pass.
     */
    @Pattern(regexp = "[YN]", message = "잘못된 값이 입력되었습니다.")
    private String dreamSecretYn;

    @Pattern(regexp = "[YN]", message = "잘못된 값이 입력되었습니다.")
    private String dreamModifyYn;

    /**
     * dreamModifyStart and dreamModifyEnd are checked separately; nothing here requires the start
     * to come before the end.
     */
    @Pattern(regexp = "^$|^[0-9]{4}-[0-9]{2}-[0-9]{2}$", message = "날짜 형식이 잘못되었습니다.")
    private String dreamModifyStart;

    @Pattern(regexp = "^$|^[0-9]{4}-[0-9]{2}-[0-9]{2}$", message = "날짜 형식이 잘못되었습니다.")
    private String dreamModifyEnd;

    @NotBlank(message = "자동입력 방지 문구를 입력해 주세요.")
    private String captchaString;

    /**
     * Has no validation annotation, so a null boardKey passes validation.
     */
    private Long boardKey;

    // boardKey is assigned later through its setter, so it is left out of the builder
    @Builder
    public RegDreamReqDto(String dreamTitle, String dreamNickname, String dreamContent, String dreamSecretYn,
            String dreamModifyYn, String dreamModifyStart, String dreamModifyEnd, String captchaString) {
        this.dreamTitle = dreamTitle;
        this.dreamNickname = dreamNickname;
        this.dreamContent = dreamContent;
        this.dreamSecretYn = dreamSecretYn;
        this.dreamModifyYn = dreamModifyYn;
        this.dreamModifyStart = dreamModifyStart;
        this.dreamModifyEnd = dreamModifyEnd;
        this.captchaString = captchaString;
    }
}
