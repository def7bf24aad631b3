package com.spring.eco.domain.communication.model.join.response;

import com.spring.eco.domain.communication.code.join.JoinStatusCode;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class JoinDetailData {
    private int    boardKey;                // 게시물 no           boardKey
    private String joinTitle;               // 설문 이름            boardTitle
    private String joinContents;            // 설문 내용            boardContents
    private String joinStartDate;           // 설문 시작 날짜        boardStartDate
    private String joinEndDate;             // 설문 종료 날짜        boardEndDate
    private String joinLevel;      // 신청 상태           boardLevel
    private int    joinLimit;               // 신청 제한           boardLimit
    private String joinNameYn;              // 성명 유무           boardNameY
    private String joinPhoneYn;             // 전화번호 유무         boardPhoneY
    private String joinEmailYn;             // 이메일 유무          boardEmailY
    private String joinAddressYn;           // 주소 유무           boardAddressY
    private String joinContentsIndv;        // 개인정보처리동의        joinContentsIndv
    private String joinContentsEtc;         // 동의여부             joinContentsEtc
    private String joinContentsEtcInfo;     // 기타정보             joinContentsEtcInfo
    private String boardFileName;           // 첨부파일 이름
    private String joinUserName;            // 회원 이름
    private String joinUserPhone;           // 회원 전화번호
    private String joinUserEmail;           // 회원 이메일
    private String joinUserAddress;         // 회원 주소

    private List<JoinQuestion> questionList;

    private List<JoinDetailResult> resultAnswer;   // 유저 답변 리스트

    /**
     * Derived from joinLevel in setJoinLevel. Lombok's setJoinLevelStr can overwrite it, and it
     * stays out of step until joinLevel is set again.
     */
    private String joinLevelStr;

    /**
     * Written by hand, so Lombok generates no getter of its own for joinLevel.
     */
    public String getJoinLevel() {
        return joinLevel;
    }

    /**
     * Sets the raw code and its description together, so joinLevelStr follows every change. When
     * find returns no status, joinLevelStr becomes null.
     */
    public void setJoinLevel(String joinLevel) {
        this.joinLevel = joinLevel;

        JoinStatusCode statusCode;
        statusCode   = JoinStatusCode.find(joinLevel);
        joinLevelStr = statusCode != null ? statusCode.getDesc() : null;
    }
}
