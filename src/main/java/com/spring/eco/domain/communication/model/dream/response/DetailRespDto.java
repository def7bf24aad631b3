/*
 * Holds one post's detail view, including its replies as ReplyRespDto entries, all set and read
 * through Lombok accessors.
 */
package com.spring.eco.domain.communication.model.dream.response;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DetailRespDto {

    private String dreamTitle;
    private String dreamNickname;
    private String dreamContent;
    private String dreamSecretYn;
    private String dreamModifyYn;
    private String dreamModifyStart;
    private String dreamModifyEnd;
    private String dreamClearYn;
    private String dreamClearDate;
    private String dreamClearContent;
    private Long boardKey;
    private Long dreamViewCount;
    private String boardRegDate;
    private Long boardRegKey;
    private List<ReplyRespDto> dreamReplyList;

    private String cbUserId;
    /**
     * For this boolean, Lombok generates isMyDream() and setMyDream(), so bean-style tools see the
     * property as myDream.
     */
    private boolean isMyDream;

}
