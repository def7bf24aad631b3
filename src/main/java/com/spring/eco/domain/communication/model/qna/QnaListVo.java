package com.spring.eco.domain.communication.model.qna;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of the Q&A list. isMe is 1 when the caller may open the post (a public post, or the
 * caller's own secret one), else 0.
 */
@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QnaListVo {
    private int boardKey;
    private String spCategoryCode;
    private String spCategoryName;
    private String qnaQuestionTitle;
    private String qnaSecretYn;
    private String qnaFileYn;
    private String qnaAnswerYn;
    private int qnaViewCount;
    private Date boardRegDate;
    private int isMe;
}
