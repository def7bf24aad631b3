/*
 * Holds one displayed reply; its keys are strings, unlike the Long keys in requests.
 */
package com.spring.eco.domain.communication.model.dream.response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReplyRespDto {

    private String dreamReplyKey;
    private String boardKey;
    private String dreamReplyContent;
    private String dreamReplyRegDate;

}
