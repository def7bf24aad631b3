package com.spring.eco.domain.user.service;

import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.infra.authme.kmc.clients.KmcClient;
import com.spring.eco.global.infra.authme.kmc.clients.KmvUserResultVo;
import com.spring.eco.global.infra.authme.kmc.consts.KmcInfo;
import com.spring.eco.global.infra.authme.kmc.model.KmcTokenAPIRequest;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/**
 * KMC 본인인증 토큰 검증: the token the KMC page handed over is exchanged for the encrypted result.
 */
@Slf4j
@Service
public class KmcService {

    /** KmcClient codes of a server that cannot be reached or does not answer in time */
    private static final Set<String> SERVER_NOT_READY = Set.of("KMCAP04", "KMCAP06", "KMCAP07", "KMCAP09");

    private final KmcClient kmcClient;
    private final String tokenValidApiUrl;

    public KmcService(final KmcClient kmcClient,
            @Value("${custom.kmc-token-valid-api-url:" + KmcInfo.TOKEN_VALID_API_URL + "}") final String tokenValidApiUrl) {
        this.kmcClient = kmcClient;
        this.tokenValidApiUrl = tokenValidApiUrl;
    }

    /**
     * POSTs {apiToken, apiDate} as JSON to the KMC token API; null when it answers without a body.
     *
     * @throws BusinessException KMCAP_SV_01 for a request error, KMCAP_SV_02 when the server cannot
     *         be reached, KMCAP_SV_03 when it answers with an error status
     */
    public KmvUserResultVo checkToken(KmcTokenAPIRequest tokenRequest) {
        HttpRequestParam param = new HttpRequestParam.Builder(tokenValidApiUrl, HttpMethod.POST)
                .requestJson(true)
                .params(tokenRequest.toMap())
                .build();
        try {
            return kmcClient.getResultData(kmcClient.callKmcRestAPI(param, KmvUserResultVo.class));
        } catch (Custom404Exception e) {
            throw new BusinessException("KMCAP_SV_03", e.getMessage());
        } catch (BusinessException e) {
            log.error("KMC token api [{}] : {}", e.getErrorCode(), e.getMessage());
            if (e.getErrorCode() == null) {
                throw new BusinessException("KMCAP_SV_03", e.getMessage());
            }
            String code = SERVER_NOT_READY.contains(e.getErrorCode()) ? "KMCAP_SV_02" : "KMCAP_SV_01";
            throw new BusinessException(code, e.getMessage());
        }
    }
}
