package com.spring.eco.global.infra.open;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.exception.BadWebClientRequestException;
import com.spring.eco.global.infra.restapi.exception.ExtServerIntervalException;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.net.SocketTimeoutException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.hc.client5.http.ConnectTimeoutException;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

/**
 * Calls the open-API key service through SimpleAPI. A response that SimpleAPI returns is handed
 * back as is, because callers check the status themselves. Failures become a BusinessException
 * with an OPAPI code: 4xx OPAPI01, 5xx OPAPI02, bad request OPAPI03, JSON OPAPI04, client-side
 * OPAPI05/06, timeouts OPAPI07/08 and anything else OPAPI09.
 */
@Component
@Slf4j
@RequiredArgsConstructor
public class OpenAPIClient {

    private final SimpleAPI simpleAPI;

    public <T> ResponseEntity<T> callOpenAPI(HttpRequestParam hParam, Class<T> responseType) {
        try {
            return simpleAPI.call(hParam, responseType);
        } catch (HttpClientErrorException ce) {
            log.error("HttpClientErrorException error", ce);
            throw new BusinessException("OPAPI01", "잘못된 요청입니다. [OPAPI01]");
        } catch (HttpServerErrorException se) {
            log.error("HttpServerErrorException error", se);
            throw new BusinessException("OPAPI02", "오픈API 서버가 준비 중 입니다. [OPAPI02]");
        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("OPAPI03", "오픈API 통신 중 오류가 발생했습니다. [OPAPI03]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("OPAPI04", "오픈API 결과값 송신 중 오류가 발생했습니다. [OPAPI04]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("OPAPI05", "오픈API 통신 중 오류가 발생했습니다. [OPAPI05]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("OPAPI06", "오픈API 서버가 준비 중 입니다. [OPAPI06]");
        } catch (Exception e) {
            // Client libraries wrap I/O failures, so the deepest cause (or a connect timeout on the way)
            // decides the code.
            Throwable rootCause = e;
            while (!(rootCause instanceof ConnectTimeoutException) && rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }

            if (rootCause instanceof ConnectTimeoutException) {
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("OPAPI07", "오픈API 서버가 준비 중 입니다. [OPAPI07]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("OPAPI08", "오픈API 서버가 준비 중 입니다. [OPAPI08]");
            } else {
                log.error("Exception error", e);
                throw new BusinessException("OPAPI09", "오픈API 통신 중 오류가 발생했습니다. [OPAPI09]");
            }
        }
    }
}
