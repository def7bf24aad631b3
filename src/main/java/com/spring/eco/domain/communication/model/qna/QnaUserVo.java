package com.spring.eco.domain.communication.model.qna;

import lombok.Getter;
import lombok.Setter;

/**
 * The name of a question's writer.
 */
@Getter
@Setter
public class QnaUserVo {
    private String cbUserName;
}
