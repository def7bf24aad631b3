/*
 * Carries one question of a join form through Lombok-generated builder, getters and setters: its
 * key, text, position, Y/N-style flags and category code, plus its answer options.
 */
package com.spring.eco.domain.communication.model.join;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@Setter
public class JoinQuestionDto{
    private int joinQuestionKey;
    private String joinQuestionName;
    private int joinQuestionIndex;
    private String joinQuestionEssentialYn; // 필수 여부
    private String joinQuestionMultiYn; // 중복 여부
    private String joinQuestionCateCode; // 카테고리코드
    /**
     * Answers are nested as a list of lists of JoinDetailDto, and nothing here constrains how they
     * are grouped.
     */
    private List<List<JoinDetailDto>> joinAnswerList;
    private String connectionQuestionYn;

    // 답변 목록과 연결 질문 여부는 출력하지 않음
    @Override
    public String toString() {
        // The category code is printed without quotes, unlike the other string fields, and null
        // fields print as null.
        return "JoinQuestionDto{joinQuestionKey=" + joinQuestionKey + ", joinQuestionName='" + joinQuestionName
                + "', joinQuestionIndex=" + joinQuestionIndex + ", joinQuestionEssentialYn='" + joinQuestionEssentialYn
                + "', joinQuestionMultiYn='" + joinQuestionMultiYn + "', joinQuestionCateCode=" + joinQuestionCateCode
                + "}";
    }
}
