package com.spring.eco.domain.communication.model.join;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Lombok's builder ignores field initializers without a default marker, so a built instance has
 * null page and sizePerPage unless they are set on it; a request binds through the no-arg
 * constructor and keeps them.
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class JoinDto {

    // 페이지 번호
    @Builder.Default @Setter @Getter private String page = "1";

    // 페이지 사이즈
    @Builder.Default @Setter @Getter private String sizePerPage = "20";

    // 카페 회원키
    @Setter @Getter private Long cbUserKey;

    // 설문 키
    @Setter @Getter private Integer boardKey;

    // 검색키워드 타입
    @Setter @Getter private String searchKeywordType;

    // 검색 키워드
    @Setter @Getter private String searchKeyword;

    // 날짜 타입
    @Setter @Getter private String searchDateType;

    // 오더 타입
    @Setter @Getter private String orderType;

    // 오더
    @Setter @Getter private String order;

    // 설문 제목
    @Setter @Getter private String joinTitle;

    // 설문 설명
    @Setter @Getter private String joinContents;

}
