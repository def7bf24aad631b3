package com.spring.eco.domain.communication.model.qna;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.spring.eco.domain.communication.model.common.BoardFileVo;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A Q&A question as shown: the question, its answer when there is one, the writer's name and the
 * attachments. isMe is 1 on the caller's own post.
 */
@Getter
@Setter
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QnaVo {
    private int boardKey;
    private long boardRegKey;
    private String spCategoryCode;
    private String spCategoryName;
    private String qnaQuestionTitle;
    private String qnaQuestionContent;
    private String qnaSecretYn;
    private String qnaFileYn;
    private String qnaAnswerYn;
    private String qnaReadYn;
    private String qnaAnswerContent;
    private Date qnaAnswerDate;
    private int qnaViewCount;
    private Date boardRegDate;
    private String cbUserName;
    private List<BoardFileVo> fileList;
    private int isMe;
}
