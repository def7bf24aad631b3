package com.spring.eco.domain.communication.model.join;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.spring.eco.domain.communication.code.join.JoinStatusCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Null fields are dropped from the JSON, but the int fields are always written, as 0 when unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JoinEntity {

    // 설문 키
    @Setter @Getter private int boardKey;

    // 설문 제목
    @Setter @Getter private String joinTitle;

    // 설문 설명
    @Setter @Getter private String joinContents;

    // 설문 시작일
    @Setter @Getter private String joinStartDate;

    // 설문 종료일
    @Setter @Getter private String joinEndDate;

    // 설문 레벨
    private String joinLevel;

    // 설문 이름 사용 여부
    @Setter @Getter private String joinNameYn;

    // 설문 핸드폰 사용 여부
    @Setter @Getter private String joinPhoneYn;

    // 설문 이메일 사용 여부
    @Setter @Getter private String joinEmailYn;

    // 설문 주소지 사용 여부
    @Setter @Getter private String joinAddressYn;

    // 개인정보 관련
    @Setter @Getter private String joinContentsIndv;

    // 기타 내용 관련
    @Setter @Getter private String joinContentsEtc;

    // 기타 상세 정보
    @Setter @Getter private String joinContentsEtcInfo;

    // 조회 수
    @Setter @Getter private int joinViewCount;

    // 활성 여부
    @Setter @Getter private String joinActiveYn;

    // 제한 인원
    @Setter @Getter private int joinLimit;

    // 설문 상태
    @Setter @Getter private String joinStatus;

    // 첨부파일 이름
    @Setter @Getter private String boardFileName;

    // 질문 키
    @Setter @Getter private int joinQuestionKey;

    // 질문명
    @Setter @Getter private String joinQuestionName;

    // 질문순서
    @Setter @Getter private int joinQuestionIndex;

    // 질문 필수 여부 (YN)
    @Setter @Getter private String joinQuestionEssentialYn;

    // 질문 복수 답변 여부 (YN)
    @Setter @Getter private String joinQuestionMultiYn;

    // 주관식 답변 키
    @Setter @Getter private int joinResultKey;

    // 주관식 답변 내용
    @Setter @Getter private String joinResultEtc;

    // 답변 키
    @Setter @Getter private int joinAnswerKey;

    // 답변 제목
    @Setter @Getter private String joinAnswerTitle;

    // 답변 인덱스 ( INT) 순서
    @Setter @Getter private int joinAnswerIndex;

    // 답변 인덱스
    @Setter @Getter private String joinAnswerIndexName;

    // 답변 기타 여부
    @Setter @Getter private String joinAnswerEtcYn;

    // 답변 점수
    @Setter @Getter private String joinAnswerScore;

    // 질문 카테고리 코드
    @Setter @Getter private String joinQuestionCateCode;

    // 질문 카테고리명
    @Setter @Getter private String joinQuestionCateName;

    // 유저 DB 키
    @Setter @Getter private int joinUserKey;

    // 유저 카페닉네임 키
    @Setter @Getter private int cbUserKey;

    // 유저 이름
    @Setter @Getter private String joinUserName;

    // 유저 주소
    @Setter @Getter private String joinUserAddress;

    // 유저 폰번호
    @Setter @Getter private String joinUserPhone;

    // 유저 이메일
    @Setter @Getter private String joinUserEmail;

    // 설문 레벨명
    @Setter @Getter private String joinLevelStr;

    public String getJoinLevel() {
        return joinLevel;
    }

    /**
     * Setting the level also recomputes joinLevelStr, so a joinLevelStr set earlier is replaced
     * here; one set afterwards wins.
     */
    public void setJoinLevel(String joinLevel) {
        this.joinLevel = joinLevel;

        JoinStatusCode statusCode = JoinStatusCode.find(joinLevel);

        // When find returns null, joinLevelStr becomes null and is left out of the JSON.
        this.joinLevelStr = ( statusCode != null ? statusCode.getDesc() : null );
    }
}
