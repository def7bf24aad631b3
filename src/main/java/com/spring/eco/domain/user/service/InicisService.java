package com.spring.eco.domain.user.service;

import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.infra.authme.inicis.client.InicisUserResultVo;
import com.spring.eco.global.infra.restapi.component.HttpApiClient;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * 이니시스 본인인증 결과 조회
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class InicisService {

    private final HttpApiClient httpApiClient;

    /**
     * Calls the result URL Inicis handed over ({mid, txId} as JSON); the answer's personal fields
     * are still encrypted with the token. Null when the server cannot be reached or answers with an
     * error status or without a body. Unknown JSON fields are ignored.
     */
    public InicisUserResultVo callInicisResultVo(HttpRequestParam param) {
        try {
            return httpApiClient.callAPI(param, InicisUserResultVo.class).getBody();
        } catch (BusinessException | Custom404Exception e) {
            log.error("inicis result call failed : {}", e.getMessage());
            return null;
        }
    }
}
