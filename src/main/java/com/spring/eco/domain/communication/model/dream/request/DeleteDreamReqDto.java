package com.spring.eco.domain.communication.model.dream.request;

import javax.validation.constraints.NotBlank;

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
public class DeleteDreamReqDto {
    /**
     * NotBlank rejects null, empty and whitespace-only keys.
     */
    @NotBlank(message = "게시판 키는 필수 입력값입니다.")
    private String boardKey;
}
