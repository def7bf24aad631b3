/*
 * Checks a token against the home page SSO site and reports the outcome. It reads the token
 * parameter, runs SSOTokenValidator on it, and always returns validTokenYn. On success it adds the
 * subject user key; otherwise it adds a fail code and a reason. A missing or empty token raises an
 * argument error instead.
 */
package com.spring.eco.domain.common.controller;

import com.spring.eco.global.error.exception.CustomIllegalArgumentException;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.utils.jwt.SSOTokenValidator;
import com.spring.eco.global.utils.jwt.model.SSOSite;
import com.spring.eco.global.utils.jwt.model.SSOTokenFailCode;
import com.spring.eco.global.utils.jwt.model.SSOTokenResult;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequiredArgsConstructor
public class TokenController {

    private final ServletResponseUtil<RestResponse> servletResponseUtil;

    @GetMapping(value = "/api/token/check")
    public RestResponse login(@RequestParam Map<String, Object> param, HttpServletResponse response) throws Exception {
        servletResponseUtil.setNoCache(response);

        if (param == null) {
            throw new CustomIllegalArgumentException("파라미터를 입력해 주세요.");
        }

        String token = (String) param.get("token");
        if (token == null || token.isEmpty()) {
            throw new CustomIllegalArgumentException("토큰을 입력해 주세요.");
        }

        // A new validator is created for each request, bound to the HOME_PAGE site.
        SSOTokenValidator tokenValidator = new SSOTokenValidator(SSOSite.HOME_PAGE);
        SSOTokenResult tokenValidResult = tokenValidator.validate(token);
        String validTokenYn = tokenValidResult.getValidTokenYn();

        Map<String, String> tokenResult = new HashMap<>();
        tokenResult.put("validTokenYn", validTokenYn);
        if (tokenValidResult.isSuccess()) {
            // If the result has no user, String.valueOf turns the null key into the text "null"
            // for subject.
            Long userKey = tokenValidResult.getUser() != null ? Long.valueOf(tokenValidResult.getUser().getUniqueKey()) : null;
            tokenResult.put("subject", String.valueOf(userKey));
            return new RestResponse(tokenResult);
        } else {
            // Fail codes that SSOTokenFailCode does not recognise are reported as UNKNOWN, while
            // the reason is passed through unchanged.
            SSOTokenFailCode failCode = SSOTokenFailCode.find(tokenValidResult.getVerifyFailCode());
            String verifyFailReason = tokenValidResult.getVerifyFailReason();
            String findCode = (failCode != null) ? failCode.getCode() : "UNKNOWN";
            tokenResult.put("verifyFailCode", findCode);
            tokenResult.put("verifyFailReason", verifyFailReason);
            return new RestResponse(tokenResult);
        }
    }

}
