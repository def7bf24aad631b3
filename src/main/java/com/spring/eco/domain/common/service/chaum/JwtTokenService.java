/*
 * Issues and reads access tokens by passing the configured JWT secret and the AES key bytes to a
 * new ChaumSSOTokenUtil on every call. init turns the configured hex key into bytes once at
 * startup, and every other token method depends on those bytes. The decode methods catch the
 * utility's decryption errors, and in V2 also its decode errors, and turn them into a failed
 * ChaumTokenResult, so callers check the result instead of catching. logJwtLoginFail maps a
 * TokenLogging record to a JwtLoginLoggingVo row and inserts it through TokenLoggingMapper.
 */
package com.spring.eco.domain.common.service.chaum;

import com.auth0.jwt.exceptions.JWTDecodeException;
import com.spring.eco.domain.common.model.token.ChaumIssuer;
import com.spring.eco.domain.user.mapper.TokenLoggingMapper;
import com.spring.eco.domain.user.model.JwtLoginLoggingVo;
import com.spring.eco.domain.user.model.TokenLogging;
import com.spring.eco.global.config.spring.CustomProperty;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.encryption.aes.CustomAesException;
import com.spring.eco.global.utils.jwt.chaum.ChaumSSOTokenUtil;
import com.spring.eco.global.utils.jwt.chaum.ChaumTokenFail;
import com.spring.eco.global.utils.jwt.chaum.ChaumTokenResult;
import com.spring.eco.global.utils.object.EcoStringUtil;

import javax.annotation.PostConstruct;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @classNm : [파일명] JwtTokenService
 * @comment : [설명] Chaum JWT 토큰 관련 서비스
 */
@Service
public class JwtTokenService {

    private static final Logger log = LoggerFactory.getLogger(JwtTokenService.class);

    private final CustomProperty customProperty;
    /**
     * Set only in init and then read by every token method; it stays null until init has run.
     */
    private byte[] aesKeyBytes;

    private final TokenLoggingMapper tokenLoggingMapper;

    /**
     * Reads two hex characters per byte, shifting the first digit left by 4 and adding the second,
     * so "1f" gives (1 << 4) + 15 = 31. The result is half as long as the input.
     */
    private byte[] getKeyBytes(@NonNull String hexKey) throws Exception {
        int len = hexKey.length();
        byte[] b = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            b[i / 2] = (byte) ((Character.digit(hexKey.charAt(i), 16) << 4)
                + Character.digit(hexKey.charAt(i + 1), 16));
        }
        return b;
    }

    /**
     * Runs once after construction. A failure is rethrown as IllegalStateException so the bean
     * fails to start instead of running without a key.
     */
    @PostConstruct
    public void init() {
        try {
            this.aesKeyBytes = getKeyBytes(customProperty.getSsoAesKey());
            log.info("Chaum AES Key initialized ({} bytes)", aesKeyBytes.length);
        } catch (Exception e) {
            log.error("Error initializing AES key bytes", e);
            throw new IllegalStateException("Error initializing AES key bytes", e);
        }

    }


    /**
     * Unlike the decode methods, this lets CustomAesException reach the caller.
     */
    public String generateCyberAccessToken(long userKey, YesOrNo isDomin,long expireMillis) throws CustomAesException {
        ChaumSSOTokenUtil chaumSSOTokenUtil = new ChaumSSOTokenUtil();

        String jwtSecret = customProperty.getJwtSecretKey();

        return chaumSSOTokenUtil.generateCyberAccessToken(userKey, isDomin,expireMillis, jwtSecret, aesKeyBytes);
    }

    public ChaumTokenResult decodeAndDecryptToken(String token)  {
        ChaumSSOTokenUtil chaumSSOTokenUtil = new ChaumSSOTokenUtil();
        String jwtSecret = customProperty.getJwtSecretKey();

        try {
            return chaumSSOTokenUtil.decodeAndDecrypt(token, jwtSecret, aesKeyBytes);
        } catch (CustomAesException e) {
            log.error("Decryption error: {}",  e.getMessage());

            // The exception message is shortened with a limit of 1000 before it is stored in the
            // failed result.
            String shortMessage = EcoStringUtil.abbreviate(e.getMessage(), 1000);

            return new ChaumTokenResult.Builder()
                .fail(ChaumTokenFail.DECRYPT, shortMessage)
                .build();
        }
    }

    /**
     * Uses fixed values, issuer CYBER and audience CHAUM_ISSUER. It is the same as
     * generateCyberAccessTokenV2ByIssuerAud called with those two values.
     */
    public String generateCyberAccessTokenV2(long userKey, YesOrNo isDomin, long expireMillis) throws CustomAesException {
        ChaumSSOTokenUtil chaumSSOTokenUtil = new ChaumSSOTokenUtil();
        String jwtSecret = customProperty.getJwtSecretKey();
        ChaumIssuer issuer = ChaumIssuer.CYBER;
        ChaumIssuer audience = ChaumIssuer.CHAUM_ISSUER;

        return chaumSSOTokenUtil.generateCyberAccessTokenV2(userKey, isDomin, expireMillis, jwtSecret, aesKeyBytes, issuer, audience);
    }


    public String generateCyberAccessTokenV2ByIssuerAud(long userKey, YesOrNo isDomin, long expireMillis,
        @NonNull ChaumIssuer issuer, @NonNull ChaumIssuer audience) throws CustomAesException {

        ChaumSSOTokenUtil chaumSSOTokenUtil = new ChaumSSOTokenUtil();

        String jwtSecret = customProperty.getJwtSecretKey();

        return chaumSSOTokenUtil.generateCyberAccessTokenV2(userKey, isDomin, expireMillis, jwtSecret, aesKeyBytes, issuer, audience);
    }

    /**
     * Maps CustomAesException to DECRYPT and JWTDecodeException to DECODE. Any other exception
     * reaches the caller.
     */
    public ChaumTokenResult decodeAndDecryptTokenV2(String token) {
        ChaumSSOTokenUtil chaumSSOTokenUtil = new ChaumSSOTokenUtil();
        String jwtSecret = customProperty.getJwtSecretKey();

        try {
            return chaumSSOTokenUtil.decodeAndDecryptV2(token, jwtSecret, aesKeyBytes);
        } catch (CustomAesException e) {
            log.error("Decryption error: {}", e.getMessage());

            String shortMessage = EcoStringUtil.abbreviate(e.getMessage(), 1000);

            return new ChaumTokenResult.Builder()
                .fail(ChaumTokenFail.DECRYPT, shortMessage)
                .build();
        } catch (JWTDecodeException e) {
            log.error("JWT Decode error: {}", e.getMessage());

            String shortMessage = EcoStringUtil.abbreviate(e.getMessage(), 1000);

            return new ChaumTokenResult.Builder()
                .fail(ChaumTokenFail.DECODE, shortMessage)
                .build();
        }
    }
    /**
     * The log message is the custom message when it is non-empty, otherwise the fail type's
     * message, otherwise it is left unset. logData must carry a login site type, because its code
     * is read without a null check.
     */
    @Transactional
    public void logJwtLoginFail(@NonNull TokenLogging logData,
        @NonNull YesOrNo testYn ) {

        JwtLoginLoggingVo logVo = new JwtLoginLoggingVo();

        logVo.setCbUserId(logData.getCbUserId());
        logVo.setCbUserKey(logData.getCbUserKey());
        logVo.setCbNewUserKey(logData.getCbNewUserKey());
        logVo.setToken(logData.getToken());
        if (logData.getLoginFailType() != null ) {
            logVo.setLoginFailType(logData.getLoginFailType().name());
        }
        logVo.setLoginSiteType(logData.getLoginSiteType().getSiteCode());

        if (EcoStringUtil.isEmpty(logData.getCustomMessage())) {
            if (logData.getLoginFailType() != null) {
                logVo.setLogMessage(logData.getLoginFailType().getMessage());
            }
        } else {
            logVo.setLogMessage(logData.getCustomMessage());
        }

        logVo.setTestYn(testYn.value());

        // The mapper returns the number of rows inserted. A count of zero or less is only logged
        // as a warning and no exception is thrown, so the caller is not told.
        int result = tokenLoggingMapper.insertJwtTokenSsoLoginLogging(logVo);

        if (result <= 0) {
            log.warn("JWT 로그인 실패 로그 저장 실패, ");
        }

    }

    public JwtTokenService(final CustomProperty customProperty, final TokenLoggingMapper tokenLoggingMapper) {
        this.customProperty = customProperty;
        this.tokenLoggingMapper = tokenLoggingMapper;
    }

}
