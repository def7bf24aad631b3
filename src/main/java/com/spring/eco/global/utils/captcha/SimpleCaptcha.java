package com.spring.eco.global.utils.captcha;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.model.qna.QnaDto;

import org.springframework.stereotype.Component;

/**
 * The 자동입력 방지문자 check of the Q&A form, against the answer of the current request's session.
 */
@Component
public class SimpleCaptcha {

    public static final String SUCCESS = "200";
    public static final String FAIL = "400";

    /**
     * "200" when data.captchaString is the answer of the image shown in this session, "400"
     * otherwise. The answer is used up either way (SimpleCaptchaUtil).
     */
    public String processCaptcha(BaseDto<QnaDto> param) {
        String answer = param.getData() == null ? null : param.getData().getCaptchaString();
        return SimpleCaptchaUtil.isValidCaptcha(param.getSession(), answer) ? SUCCESS : FAIL;
    }
}
