/*
 * Wraps each search backend call so that every failure of SimpleAPI.call comes out as a
 * BusinessException with a SEARCH code and a message for the user. The original exception is
 * logged with its stack trace first. The catch order matters: the HTTP 4xx and 5xx errors,
 * argument and JSON errors and the two outside-server exceptions are matched first. Only then does
 * the generic branch walk the cause chain.
 */
package com.spring.eco.global.infra.search;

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
 * Calls the search backends through SimpleAPI. A response that SimpleAPI returns is handed back
 * as is, whatever its status, because callers check the status themselves. Failures become a
 * BusinessException with a SEARCH code: 4xx SEARCH01, 5xx SEARCH02, bad request SEARCH03, JSON
 * SEARCH04, client-side SEARCH05/06, timeouts SEARCH07/08 and anything else SEARCH09.
 */
@Component
@Slf4j
@RequiredArgsConstructor
public class SearchAPIClient {

    private final SimpleAPI simpleAPI;

    /**
     * Returns only when SimpleAPI.call returns; every catch branch throws, so a caller gets either
     * SimpleAPI's response or a BusinessException.
     */
    public <T> ResponseEntity<T> callSearchAPI(HttpRequestParam hParam, Class<T> responseType) {
        try {
            return simpleAPI.call(hParam, responseType);
        } catch (HttpClientErrorException ce) {
            log.error("HttpClientErrorException error", ce);
            throw new BusinessException("SEARCH01", "잘못된 요청입니다. [SEARCH01]");
        } catch (HttpServerErrorException se) {
            log.error("HttpServerErrorException error", se);
            throw new BusinessException("SEARCH02", "검색API 서버가 준비 중 입니다. [SEARCH02]");
        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("SEARCH03", "검색API 통신 중 오류가 발생했습니다. [SEARCH03]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("SEARCH04", "검색API 결과값 송신 중 오류가 발생했습니다. [SEARCH04]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("SEARCH05", "검색API 통신 중 오류가 발생했습니다. [SEARCH05]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("SEARCH06", "검색API 서버가 준비 중 입니다. [SEARCH06]");
        } catch (Exception e) {
            // Client libraries wrap I/O and parse failures, so the deepest cause (or a connect timeout
            // on the way) decides the code.
            Throwable rootCause = e;
            // The walk stops early at a ConnectTimeoutException. Example: a
            // ResourceAccessException wrapping a ConnectTimeoutException that itself has a cause
            // still gives SEARCH07. A ResourceAccessException wrapping only a
            // SocketTimeoutException walks down to it and gives SEARCH08.
            while (!(rootCause instanceof ConnectTimeoutException) && rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }

            if (rootCause instanceof ConnectTimeoutException) {
                // The outer exception e is logged, not rootCause, so the log keeps the whole
                // wrapping chain.
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("SEARCH07", "검색API 서버가 준비 중 입니다. [SEARCH07]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("SEARCH08", "검색API 서버가 준비 중 입니다. [SEARCH08]");
            } else if (rootCause instanceof JsonProcessingException) {
                // This gives the same code as the direct JSON catch above, so a wrapped parse
                // failure is reported like a bare one.
                log.error("JsonProcessingException error", e);
                throw new BusinessException("SEARCH04", "검색API 결과값 송신 중 오류가 발생했습니다. [SEARCH04]");
            } else {
                // This covers every cause chain that ends in anything other than the three types
                // above, including other I/O errors.
                log.error("Exception error", e);
                throw new BusinessException("SEARCH09", "검색API 통신 중 오류가 발생했습니다. [SEARCH09]");
            }
        }
    }
}
