package com.spring.eco.global.infra.memory.client;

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
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Calls the memory archive API through SimpleAPI. Every HTTP status is handed back as a response,
 * so the caller maps 3xx/4xx/5xx itself: a 4xx/5xx that RestTemplate throws is turned back into a
 * response with that status and headers and no body. Other failures become a BusinessException
 * with an MMYCL code.
 */
@Component
@Slf4j
@RequiredArgsConstructor
public class MemoryClient {

    private final SimpleAPI simpleAPI;

    public <T> ResponseEntity<T> callAPI(HttpRequestParam hParam, Class<T> responseType) {
        try {
            return simpleAPI.call(hParam, responseType);
        } catch (HttpStatusCodeException se) {
            log.error("HttpStatusCodeException error : {}", se.getRawStatusCode(), se);
            return ResponseEntity.status(se.getRawStatusCode())
                    .headers(se.getResponseHeaders())
                    .build();
        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("MMYCL03", "메모리 API 통신 중 오류가 발생했습니다. [MMYCL03]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("MMYCL04", "메모리 API 결과값 송신 중 오류가 발생했습니다. [MMYCL04]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("MMYCL05", "메모리 API 통신 중 오류가 발생했습니다. [MMYCL05]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("MMYCL06", "메모리 API 서버가 준비 중 입니다. [MMYCL06]");
        } catch (Exception e) {
            // Client libraries wrap I/O failures, so the deepest cause (or a connect timeout on the way)
            // decides the code.
            Throwable rootCause = e;
            while (!(rootCause instanceof ConnectTimeoutException) && rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }

            if (rootCause instanceof ConnectTimeoutException) {
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("MMYCL07", "메모리 API 서버가 준비 중 입니다. [MMYCL07]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("MMYCL08", "메모리 API 서버가 준비 중 입니다. [MMYCL08]");
            } else {
                log.error("Exception error", e);
                throw new BusinessException("MMYCL09", "메모리 API 통신 중 오류가 발생했습니다. [MMYCL09]");
            }
        }
    }
}
