/*
 * Issues and checks tokens through JwtTokenService for the signed-in user. createChaumToken finds
 * a target user key in one of three ways: from the session, from a userKey parameter, or by
 * looking up a userId. It then requires that key to match the caller's own key, picks an issuer
 * and an audience, and generates a token that lasts two days. validateChaumToken decodes a given
 * token and returns its result as a map. Both endpoints mark their responses as not cacheable.
 */
package com.spring.eco.domain.common.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.token.ChaumIssuer;
import com.spring.eco.domain.common.service.chaum.JwtTokenService;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.service.UserService;
import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.CustomIllegalArgumentException;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.jwt.chaum.ChaumTokenResult;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.security.Principal;

import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequiredArgsConstructor
public class ChaumController {

    private final ServletResponseUtil<RestResponse> servletResponseUtil;

    private final JwtTokenService jwtTokenService;

    private final UserService userService;

    /**
     * The three ways of choosing userKey differ only in where the key comes from. The ownership
     * check after them rejects every request that is not signed in or that names another user, so
     * the userKey and userId parameters only pass when they resolve to the caller's own key.
     */
    @GetMapping(value = "/api/chaum/token")
    public RestResponse createChaumToken(@RequestParam(value = "userId", required = false) String userId,
                                         @RequestParam(value = "isDomin", required = false) String isDominParam,
                                         @RequestParam(value = "userKey", required = false) String userKeyParam,
                                         @RequestParam(value = "issuer", required = false) String issuer,
                                         @RequestParam(value = "audience", required = false) String audience,
                                         Principal principal,
                                         HttpServletResponse response) {
        // Tokens are per user and short-lived, so the response is kept out of caches.
        servletResponseUtil.setNoCache(response);

        // -1 is only a starting value; every branch below overwrites it or throws.
        long userKey = -1L;
        // A missing or unrecognised isDomin value falls back to YES.
        YesOrNo isDomin = YesOrNo.find(isDominParam);
        if (isDomin == null) {
            isDomin = YesOrNo.YES;
        }

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        // A signed-in caller who sends no userId gets their own key, mapped from the session uuid
        // through the user service.
        if (loginUser != null && EcoStringUtil.isEmpty(userId)) {
            userKey = loginUser.getUuid();
            userKey = userService.findNewUserKeyByCbUserKey(userKey);

            Long regionKey = loginUser.getRegionKey();
            // A positive region key forces isDomin to YES, even when the parameter said otherwise.
            if (regionKey != null && regionKey > 0) {
                isDomin = YesOrNo.YES;
            }
        } else if (userKeyParam != null && !EcoStringUtil.isEmpty(userKeyParam)) {
            try {
                userKey = Long.parseLong(userKeyParam);
            } catch (NumberFormatException nfe) {
                throw new CustomIllegalArgumentException("올바른 userKey 값을 (숫자로) 입력해 주세요.");
            }
        } else {
            // Otherwise userId, which may be empty, is wrapped in a DTO and looked up to get its
            // key.
            BaseDto<UserDto> baseDto = new BaseDto<>();
            UserDto userDto = new UserDto();
            userDto.setCbUserId(userId);
            baseDto.setData(userDto);
            userKey = userService.getNewUserKeyById(baseDto);
        }

        // The caller's own key is fetched again and compared by value; this check stops one user
        // from getting a token for another.
        if (loginUser == null || userKey != userService.findNewUserKeyByCbUserKey(loginUser.getUuid())) {
            throw new BusinessException("본인 계정의 토큰만 발급할 수 있습니다.");
        }

        // 2 days × 24 h × 60 min × 60 s × 1000 = 172,800,000 ms.
        long expireMillis = 2L * 24L * 60L * 60L * 1000L;

        // A non-empty issuer or audience must match a ChaumIssuer. Only empty ones take the
        // defaults below: CYBER for the issuer and CHAUM_ISSUER for the audience.
        ChaumIssuer chaumIssuer = ChaumIssuer.find(issuer);
        if (!EcoStringUtil.isEmpty(issuer) && chaumIssuer == null) {
            throw new BusinessException("올바른 issuer 값을 입력해 주세요. [GGCYBER, GGDELIVERY, GGEBOOK, GGLIB]");
        }
        ChaumIssuer chaumAudience = ChaumIssuer.find(audience);
        if (!EcoStringUtil.isEmpty(audience) && chaumAudience == null) {
            throw new BusinessException("올바른 audience 값을 입력해 주세요. [GGCYBER, GGDELIVERY, GGEBOOK, GGLIB]");
        }

        if (EcoStringUtil.isEmpty(issuer)) {
            chaumIssuer = ChaumIssuer.CYBER;
        }
        if (EcoStringUtil.isEmpty(audience)) {
            chaumAudience = ChaumIssuer.CHAUM_ISSUER;
        }
        assert chaumIssuer != null;
        assert chaumAudience != null;

        String token = jwtTokenService.generateCyberAccessTokenV2ByIssuerAud(userKey, isDomin, expireMillis, chaumIssuer, chaumAudience);

        return new RestResponse(token);
    }

    @GetMapping(value = "/api/chaum/token/check")
    public RestResponse validateChaumToken(@RequestParam("token") String token,
                                           HttpServletResponse response) {
        servletResponseUtil.setNoCache(response);

        // An empty token is rejected before any decoding is tried.
        if (EcoStringUtil.isEmpty(token)) {
            throw new CustomIllegalArgumentException("토큰을 입력해 주세요.");
        }

        ChaumTokenResult result = jwtTokenService.decodeAndDecryptTokenV2(token);

        return new RestResponse(result.toResponseMap());
    }

}
