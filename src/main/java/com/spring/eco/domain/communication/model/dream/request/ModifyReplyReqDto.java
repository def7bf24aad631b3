package com.spring.eco.domain.communication.model.dream.request;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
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
public class ModifyReplyReqDto {
    @NotNull(message = "게시판 키는 필수 입력값입니다.")
    private Long boardKey;

    /**
     * NotBlank rejects null and whitespace-only text, and Size then caps it at 300 characters.
     */
    @NotBlank(message = "답글 내용이 존재하지 않습니다.")
    @Size(max = 300, message = "답글 내용은 300자 이내로 입력해주세요.")
    private String dreamReplyContent;

    @NotNull(message = "답글 키는 필수 입력값입니다.")
    private Long dreamReplyKey;
}
