/*
 * Carries a reply submission. Bean Validation rejects it when the board key is missing, or when
 * the reply text is null, blank or longer than 300 characters.
 */
package com.spring.eco.domain.communication.model.dream.request;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class RegReplyReqDto {

    @NotNull(message = "게시판 키는 필수 입력값입니다.")
    private Long boardKey;

    @NotBlank(message = "답글 내용이 존재하지 않습니다.")
    @Size(max = 300, message = "답글 내용은 300자 이내로 입력해주세요.")
    private String dreamReplyContent;

    /**
     * No constraint here, so null passes validation, as does any value set through the builder or
     * a setter.
     */
    private Long dreamReplyKey;


    @Builder
    public RegReplyReqDto(Long boardKey, String dreamReplyContent, Long dreamReplyKey) {
        this.boardKey = boardKey;
        this.dreamReplyContent = dreamReplyContent;
        this.dreamReplyKey = dreamReplyKey;
    }
}
