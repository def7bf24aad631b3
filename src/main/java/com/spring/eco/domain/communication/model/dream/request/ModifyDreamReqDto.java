package com.spring.eco.domain.communication.model.dream.request;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
public class ModifyDreamReqDto {
    @NotBlank(message = "꿈 제목은 필수 입력값 입니다.")
    @Size(max = 50, message = "꿈 제목은 50자 이내로 입력해주세요.")
    private String dreamTitle;

    @Size(max = 10, message = "닉네임은 10자 이내로 입력해주세요.")
    private String dreamNickname;

    @NotBlank(message = "꿈 내용은 필수 입력값 입니다.")
    @Size(max = 3000, message = "꿈 내용은 3000자 이내로 입력해주세요.")
    private String dreamContent;

    /**
     * Pattern must match the whole value, so only "Y" or "N" pass; NotNull is needed because
     * Pattern lets null through.
     */
    @NotNull(message = "공개여부는 필수 입력값 입니다.")
    @Pattern(regexp = "[YN]$", message = "잘못된 값이 입력되었습니다.")
    private String dreamSecretYn;

    @NotNull(message = "꿈 이룸 여부는 필수 입력값 입니다.")
    @Pattern(regexp = "[YN]$", message = "잘못된 값이 입력되었습니다.")
    private String dreamClearYn;

    /**
     * Accepts an empty string or digits shaped like 0000-00-00; only the shape is checked, and
     * null also passes.
     */
    @Pattern(regexp = "^$|^[0-9]{4}-[0-9]{2}-[0-9]{2}$", message = "날짜 형식이 잘못되었습니다.")
    private String dreamClearDate;

    @Size(max = 3000, message = "꿈 이룸 내용은 3000자 이내로 입력해주세요.")
    private String dreamClearContent;

    @NotNull(message = "게시판 키는 필수 입력값입니다.")
    private Long boardKey;

    @NotBlank(message = "자동입력 방지 문구를 입력해 주세요.")
    private String captchaString;
}
