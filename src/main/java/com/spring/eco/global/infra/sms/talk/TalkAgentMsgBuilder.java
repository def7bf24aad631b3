package com.spring.eco.global.infra.sms.talk;

import com.spring.eco.global.infra.sms.talk.error.RequestParsingException;
import com.spring.eco.global.infra.sms.talk.model.TalkDto;
import com.spring.eco.global.infra.sms.talk.model.TalkRequest;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.time.LocalDateTime;
import java.util.regex.Pattern;

/**
 * Checks a TalkRequest and turns it into the messaging agent's row. isValidRequest() keeps the
 * reason of a refusal in getParsingException().
 */
public class TalkAgentMsgBuilder {

    // 휴대전화 번호: 01X 다음 7~8자리 (구분자 제거 후)
    private static final Pattern MOBILE_PHONE = Pattern.compile("^01[016789]\\d{7,8}$");

    private final TalkRequest talkRequest;

    private RequestParsingException parsingException;

    public TalkAgentMsgBuilder(TalkRequest talkRequest) {
        this.talkRequest = talkRequest;
    }

    /**
     * True when the request can be sent. Otherwise false, and getParsingException() tells why.
     */
    public boolean isValidRequest() {
        parsingException = findProblem();
        return parsingException == null;
    }

    /**
     * The reason of the last refusal of isValidRequest() or build(); null when the request passed.
     */
    public RequestParsingException getParsingException() {
        return parsingException;
    }

    /**
     * The agent row: the template filled with the values in order, the phone as digits only, and
     * the request time.
     */
    public TalkDto build() throws RequestParsingException {
        if (!isValidRequest()) {
            throw parsingException;
        }

        TalkDto talkDto = new TalkDto();
        talkDto.setTalkType(talkRequest.getTalkType().getCode());
        talkDto.setReceiverPhone(toDigits(talkRequest.getPhone()));
        talkDto.setTemplateCode(talkRequest.getTemplate().getCode());
        talkDto.setTalkMessage(talkRequest.getTemplate().fill(talkRequest.getTemplateData()));
        talkDto.setLink(EcoStringUtil.isEmpty(talkRequest.getLink()) ? null : talkRequest.getLink());
        talkDto.setFailCallType(talkRequest.getFailCallType() == null ? null : talkRequest.getFailCallType().getCode());
        talkDto.setSmsMessage(talkRequest.getSmsMessage());
        talkDto.setRequireFastYn(talkRequest.isRequireFast() ? YesOrNo.YES.value() : YesOrNo.NO.value());
        talkDto.setRequestDate(LocalDateTime.now());
        return talkDto;
    }

    private RequestParsingException findProblem() {
        if (talkRequest == null) {
            return new RequestParsingException("발송 요청 정보가 없습니다.");
        }
        if (talkRequest.getTalkType() == null) {
            return new RequestParsingException("발송 유형이 없습니다.");
        }
        if (EcoStringUtil.isEmpty(talkRequest.getPhone())
                || !MOBILE_PHONE.matcher(toDigits(talkRequest.getPhone())).matches()) {
            return new RequestParsingException("수신 휴대전화 번호가 올바르지 않습니다.");
        }
        if (talkRequest.getTemplate() == null) {
            return new RequestParsingException("알림톡 템플릿이 없습니다.");
        }

        int placeholderCount = talkRequest.getTemplate().getPlaceholderCount();
        int dataCount = talkRequest.getTemplateData() == null ? 0 : talkRequest.getTemplateData().size();
        if (placeholderCount != dataCount) {
            return new RequestParsingException("알림톡 템플릿(" + talkRequest.getTemplate().getCode() + ")의 치환 값 개수가 맞지 않습니다. 필요 "
                    + placeholderCount + "개, 요청 " + dataCount + "개");
        }
        if (dataCount > 0 && talkRequest.getTemplateData().stream().anyMatch(EcoStringUtil::isEmpty)) {
            return new RequestParsingException("알림톡 템플릿(" + talkRequest.getTemplate().getCode() + ")의 치환 값에 빈 값이 있습니다.");
        }
        // A fallback needs the text to send instead.
        if (talkRequest.getFailCallType() != null && EcoStringUtil.isEmpty(talkRequest.getSmsMessage())) {
            return new RequestParsingException("대체 발송 문자 내용이 없습니다.");
        }
        return null;
    }

    private static String toDigits(String phone) {
        return phone.replaceAll("\\D", "");
    }
}
