package com.spring.eco.domain.communication.model.join.response;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class JoinAnswer {
    private int    joinAnswerIndex;
    private String joinAnswerIndexName;     // 답변 넘버
    private int    joinAnswerKey;           // 질문 답변 키
    private String joinAnswerTitle;         // 질문 답변명
    private String joinAnswerEtcYn;         // 기타 여부
    /**
     * Score is held as text, so callers must parse it before any arithmetic.
     */
    private String joinAnswerScore;
}
