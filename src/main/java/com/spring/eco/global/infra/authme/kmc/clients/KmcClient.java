/*
 * Calls the KMC identity-verification API through SimpleAPI and turns each kind of failure into an
 * application exception. callKmcRestAPI returns the response unchanged on success. Otherwise it
 * logs the original error and throws a BusinessException with a KMCAP code, or a
 * Custom404Exception for HTTP 404. For exceptions that no specific catch covers, it walks the
 * cause chain so that connect and socket timeouts get their own codes. getResultData then pulls
 * the body out of a successful response.
 */
package com.spring.eco.global.infra.authme.kmc.clients;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.exception.BadWebClientRequestException;
import com.spring.eco.global.infra.restapi.exception.ExtServerIntervalException;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.net.SocketTimeoutException;

import lombok.RequiredArgsConstructor;
import org.apache.hc.client5.http.ConnectTimeoutException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;

@Component
@RequiredArgsConstructor
public class KmcClient {
    private static final Logger log = LoggerFactory.getLogger(KmcClient.class);

    private final SimpleAPI simpleAPI;

    /**
     * KMC 본인인증 결과값 복호화 처리 API 호출
     * @param request             kmc 결과값 복호화 API requestParams
     * @param responseType        rest api 응답 클래스 타입
     */
    public <T> ResponseEntity<T> callKmcRestAPI(HttpRequestParam request, Class<T> responseType) {
        try {
            // Every exception from the call is logged and rethrown by the catches below, so
            // callers see only BusinessException or Custom404Exception.
            ResponseEntity<T> response = simpleAPI.call(request, responseType);
            return response;

        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("KMCAP01", "KMC본인인증 통신 중 오류가 발생했습니다. [KMCAP01]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("KMCAP02", "KMC본인인증 결과값 송신 중 오류가 발생했습니다. [KMCAP02]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("KMCAP03", "KMC본인인증 통신 중 오류가 발생했습니다. [KMCAP03]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("KMCAP04", "KMC본인인증 서버가 준비 중 입니다. [KMCAP04]");
        } catch (ResourceAccessException re) {
            log.error("ResourceAccessException error", re);
            throw new BusinessException("KMCAP09", "KMC본인인증 서버와 연결할 수 없습니다. [KMCAP09]");

        } catch (HttpClientErrorException ece) {
            // Only 404 becomes Custom404Exception; any other client error becomes a
            // BusinessException built from a message alone, without a KMCAP code.
            if (ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
            } else {
                log.error("HttpClientErrorException SERVER error", ece);
                throw new BusinessException("KMC본인인증 서버가 준비 중 입니다.");
            }
        } catch (Exception e) {
            // Only the causes of e are examined, not e itself, and an exception with no cause maps
            // straight to KMCAP05.
            Throwable rootCause = e.getCause();

            if (rootCause == null) {
                log.error("Exception error", e);
                throw new BusinessException("KMCAP05", "KMC본인인증 통신 중 오류가 발생했습니다. [KMCAP05]");
            }

            // Stops at a connect timeout, when there is no further cause or when a cause refers to itself.
            while (!(rootCause instanceof ConnectTimeoutException) && rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }

            // For example, if e has a RuntimeException cause wrapping a ConnectTimeoutException,
            // the walk stops on the timeout and the result is KMCAP06.
            if (rootCause instanceof ConnectTimeoutException) {
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("KMCAP06", "KMC본인인증 서버가 준비 중 입니다. [KMCAP06]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("KMCAP07", "KMC본인인증 서버가 준비 중 입니다. [KMCAP07]");
            } else {
                log.error("Exception error", e);
                throw new BusinessException("KMCAP08", "KMC본인인증 통신 중 오류가 발생했습니다. [KMCAP08]");
            }
        }
    }

    /**
     * kmc 본인인증 API 전환
     * @param entity 결과값 응답 entity
     */
    public <T> T getResultData(ResponseEntity<T> entity) {
        // The body is returned as-is, with no status check, and is null when the response had no
        // body.
        return entity.getBody();
    }
}
