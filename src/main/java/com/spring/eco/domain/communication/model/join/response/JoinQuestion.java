package com.spring.eco.domain.communication.model.join.response;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Setter
@Getter
public class JoinQuestion {
    private int                joinQuestionIndex;             // join 설문 인덱스 number
    private int                joinQuestionKey;               // join 설문 아이템 고유 번호
    private String             joinQuestionName;              // join 설문 질문
    private String             joinQuestionEssentialYn;       // join 설문 필수 여부
    private String             joinQuestionMultiYn;           // join 설문 중복 여부
    private String             joinQuestionCateCode;          // join question 카테고리 code number
    /**
     * Nested questions of the same type form a tree. Code walking it must stop on a null or empty
     * list.
     */
    private List<JoinQuestion> questionList;
    private List<JoinAnswer>   answerList;
}
