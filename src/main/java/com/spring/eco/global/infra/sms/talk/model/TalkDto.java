package com.spring.eco.global.infra.sms.talk.model;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * One row of the messaging agent's queue table (vsc_alim_talk): the agent picks the rows up and
 * sends the talk, or the fallback text when the talk fails.
 */
@Data
public class TalkDto {
    private String talkType;          // TalkType code
    private String receiverPhone;     // digits only
    private String templateCode;      // TalkTemplate code
    private String talkMessage;       // template text with the values filled in
    private String link;              // button link, null when none
    private String failCallType;      // TalkFailCallType code, null when no fallback
    private String smsMessage;        // fallback text
    private String requireFastYn;     // Y: send ahead of the queue
    private LocalDateTime requestDate;
}
