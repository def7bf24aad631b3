package com.spring.eco.domain.communication.model.survey;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Built through the builder; wrapper types leave unset fields null, not 0.
 */
@Builder
@Getter
@Setter
public class SurveyDetailDto {

    private Long boardKey; //게시판 시퀀스
    private String surveyPrevHashCode; //설문조사 해쉬코드값
    private String surveyPrevHashCodeYn; //설문조사 해쉬코드값 사용여부
    private Long surveyUserKey; //설문조사 유저 시퀀스
}
