/*
 * Turns a TalkRequest into a TalkDto with TalkAgentMsgBuilder and passes it to
 * VscAlimTalkMapper.sendAlimTalk. Invalid requests and build failures are only logged, so callers
 * get no error back.
 */
package com.spring.eco.domain.common.service.talk;

import com.spring.eco.domain.common.mapper.VscAlimTalkMapper;
import com.spring.eco.global.infra.sms.talk.TalkAgentMsgBuilder;
import com.spring.eco.global.infra.sms.talk.error.RequestParsingException;
import com.spring.eco.global.infra.sms.talk.model.TalkDto;
import com.spring.eco.global.infra.sms.talk.model.TalkRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TalkPushService {

    private static final Logger log = LoggerFactory.getLogger(TalkPushService.class);

    private final VscAlimTalkMapper vscAlimTalkMapper;

    /**
     * Validity is checked before build. An invalid request logs its toString and the builder's
     * stored parsing exception message. build can still throw RequestParsingException, which is
     * caught and logged. Exceptions from the mapper are not caught here.
     */
    public void sendNoticeTalkOrSMS(TalkRequest talkRequest){
        TalkAgentMsgBuilder talkAgentMsgBuilder = new TalkAgentMsgBuilder(talkRequest);

        if(talkAgentMsgBuilder.isValidRequest()){
            try {
                TalkDto talkDto = talkAgentMsgBuilder.build();
                vscAlimTalkMapper.sendAlimTalk(talkDto);

            } catch (RequestParsingException e) {
                log.error("TalkAgentMsgBuilder build error ", e);
            }
        }else{
            log.error("TalkRequest : {}",talkRequest.toString());
            log.error("TalkAgentMsgBuilder build error : {}",talkAgentMsgBuilder.getParsingException().getMessage());
        }


    }

    public TalkPushService(final VscAlimTalkMapper vscAlimTalkMapper) {
        this.vscAlimTalkMapper = vscAlimTalkMapper;
    }

}
