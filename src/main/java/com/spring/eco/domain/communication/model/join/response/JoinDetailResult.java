package com.spring.eco.domain.communication.model.join.response;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Data
public class JoinDetailResult {
    private int    joinQuestionKey;         // 응답 질문 키    joinQuestionKey
    private int    joinAnswerKey;           // 응답 아이템 키  joinAnswerKey
    private String joinResultEtc;           // 응답 기타
    private String joinUserName;            // 유저 이름          boardUserName
    private String joinUserPhone;           // 유저 전화번호       joinUserPhone
    private String joinUserEmail;           // 유저 이메일        joinUserEmail
    private String joinUserAddress;         // 유저 주소          joinUserAddress
}
