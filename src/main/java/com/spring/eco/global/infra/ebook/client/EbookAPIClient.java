/*
 * Calls an external e-book API through SimpleAPI and returns the response only when its status is
 * 2xx. Every other outcome ends in an exception. Non-2xx statuses, HTTP error exceptions, and
 * argument, JSON and client failures each map to a BusinessException with its own EBON code, and a
 * 404 error maps to Custom404Exception. Any other failure is classified by walking its cause chain
 * for a connect or socket timeout.
 */
package com.spring.eco.global.infra.ebook.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.exception.BadWebClientRequestException;
import com.spring.eco.global.infra.restapi.exception.ExtServerIntervalException;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.net.SocketTimeoutException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.hc.client5.http.ConnectTimeoutException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;

@Component
@Slf4j
@RequiredArgsConstructor
public class EbookAPIClient {

    /**
     * Set once through the constructor that Lombok generates for final fields.
     */
    private final SimpleAPI simpleAPI;

    /**
     * Returns SimpleAPI's response as it is, but only when its status is 2xx. If SimpleAPI
     * returned null, the status check would throw NullPointerException, which has no cause, so the
     * last catch would turn it into EBON11.
     */
    public <T> ResponseEntity<T> callEbookAPI(HttpRequestParam hParam, Class<T> responseType) {
        try {
            ResponseEntity<T> response = simpleAPI.call(hParam, responseType);
            // This check covers only responses that SimpleAPI returns. A 4xx status gives EBON01,
            // a 5xx gives EBON02, and any other non-2xx status, such as a 3xx, gives EBON09.
            if (!response.getStatusCode().is2xxSuccessful()) {
                if (response.getStatusCode().is4xxClientError()) {
                    throw new BusinessException("EBON01", "잘못된 요청입니다. [EBON01]");
                } else if (response.getStatusCode().is5xxServerError()) {
                    throw new BusinessException("EBON02", "전자책API 서버가 준비 중 입니다. [EBON02]");
                } else {
                    log.debug("callInicisResultVo result code : {}", response.getStatusCode());
                    throw new BusinessException("EBON09", "전자책API 통신 중 오류가 발생했습니다. [EBON09]");
                }
            }

            return response;
        } catch (BusinessException be) {
            // the status codes above leave as they are, not as EBON11 of the last catch
            throw be;
        } catch (HttpServerErrorException se) {
            // RestTemplate throws a 5xx instead of returning it to the status check above
            log.error("HttpServerErrorException error", se);
            throw new BusinessException("EBON02", "전자책API 서버가 준비 중 입니다. [EBON02]");
        } catch (IllegalArgumentException ie) {
            // IllegalArgumentException is caught here, ahead of the broad Exception catch, so it
            // gets EBON03 instead of going through the cause-chain walk.
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("EBON03", "전자책API 통신 중 오류가 발생했습니다. [EBON03]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("EBON04", "전자책API 결과값 송신 중 오류가 발생했습니다. [EBON04]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("EBON05", "전자책API 통신 중 오류가 발생했습니다. [EBON05]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("EBON06", "전자책API 서버가 준비 중 입니다. [EBON06]");
        } catch (HttpClientErrorException ece) {
            // A 404 status is the only case that leaves as Custom404Exception. A 403 gives EBON10,
            // and any other client error gives a BusinessException that carries only a message,
            // with no EBON code.
            if (ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("CUSTOM404", "해당 서비스가 존재 하지 않습니다.");
            } else if (ece.getStatusCode() == HttpStatus.FORBIDDEN) {
                log.error("HttpClientErrorException FORBIDDEN error", ece);
                throw new BusinessException("EBON10", "접근 권한이 없습니다. [EBON10]");
            } else {
                log.error("HttpClientErrorException SERVER error", ece);
                throw new BusinessException("해당 서버가 준비 중 입니다.");
            }
        } catch (Exception e) {
            // The walk starts at e's cause, not at e itself. An exception that has no cause ends
            // here as EBON11.
            Throwable rootCause = e.getCause();
            if (rootCause == null) {
                log.error("Exception error", e);
                throw new BusinessException("EBON11", "전자책API 통신 중 오류가 발생했습니다. [EBON11]");
            }
            // The walk stops at a connect timeout, at a null cause or at a cause that refers to
            // itself, so it cannot loop forever on that self-reference.
            while (!(rootCause instanceof ConnectTimeoutException) && rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }

            // Only ConnectTimeoutException ends the walk early. A SocketTimeoutException therefore
            // matches the next test only when the walk stops on it; one that has a further cause
            // is walked past, and the call ends as EBON09.
            if (rootCause instanceof ConnectTimeoutException) {
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("EBON07", "전자책API 서버가 준비 중 입니다. [EBON07]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("EBON08", "전자책API 서버가 준비 중 입니다. [EBON08]");
            } else {
                log.error("Exception error", e);
                throw new BusinessException("EBON09", "전자책API 통신 중 오류가 발생했습니다. [EBON09]");
            }
        }
    }
}
