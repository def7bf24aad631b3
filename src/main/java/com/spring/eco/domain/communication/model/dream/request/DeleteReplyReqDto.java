package com.spring.eco.domain.communication.model.dream.request;

import javax.validation.constraints.NotNull;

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
public class DeleteReplyReqDto {
    /**
     * NotNull only rejects null, so zero or negative keys still pass.
     */
    @NotNull(message = "게시판 키는 필수 입력값입니다.")
    private Long boardKey;
    @NotNull(message = "답글 키는 필수 입력값입니다.")
    private Long dreamReplyKey;
}
