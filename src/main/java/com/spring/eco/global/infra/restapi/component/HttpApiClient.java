/*
 * Calls SimpleAPI and turns each Exception it throws into a BusinessException, or into a
 * Custom404Exception for a 404 response, after logging it at error level. Each case carries its
 * own code from HPAP01 to HPAP09, so callers can tell failures apart without seeing the underlying
 * exception. Catch order matters: the specific types are tried first. Everything else falls to a
 * generic branch that searches the cause chain for connect and socket timeouts.
 */
package com.spring.eco.global.infra.restapi.component;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.infra.restapi.exception.BadWebClientRequestException;
import com.spring.eco.global.infra.restapi.exception.ExtServerIntervalException;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;

import java.net.SocketTimeoutException;

import org.apache.hc.client5.http.ConnectTimeoutException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.UnknownContentTypeException;

@Component
public class HttpApiClient {
    private static final Logger log = LoggerFactory.getLogger(HttpApiClient.class);

    /**
     * Injected through the constructor; all network work is delegated to it.
     */
    private final SimpleAPI simpleAPI;
    /**
     * On success the response is returned unchanged; on failure the method never returns and only
     * throws.
     */
    public <T> ResponseEntity<T> callAPI(HttpRequestParam param, Class<T> responseType) {
        try {
            return simpleAPI.call(param, responseType);
        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("HPAP01", "API 통신 중 오류가 발생했습니다. [HPAP01]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("HPAP02", "API 결과값 송신 중 오류가 발생했습니다. [HPAP02]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("HPAP03", "API 통신 중 오류가 발생했습니다. [HPAP03]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("HPAP04", "API 서버가 준비 중 입니다. [HPAP04]");
        } catch (UnknownContentTypeException e) {
            log.debug("http call success but response is not request type");
            log.error("UnknownContentTypeException error", e);
            throw new BusinessException("HPAP05", "API 통신 중 오류가 발생했습니다. [HPAP05]");
        } catch (HttpClientErrorException ece) {
            // A 404 becomes Custom404Exception; any other status carried by this exception becomes
            // HPAP09.
            if (ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
            }
            log.error("HttpClientErrorException SERVER error", ece);
            throw new BusinessException("HPAP09", "API 서버가 준비 중 입니다.");
        } catch (Exception ex) {
            // The search starts from the cause, not from ex itself, so an exception with no cause
            // gets HPAP05 without any timeout check.
            final Throwable rootCause = ex.getCause();
            if (rootCause == null) {
                log.error("Exception error", ex);
                throw new BusinessException("HPAP05", "API 통신 중 오류가 발생했습니다. [HPAP05]");
            } else {
                // walk down to the deepest cause, stopping early at a connect timeout
                Throwable root = rootCause;
                // Stops at a ConnectTimeoutException, at the last cause, or at a cause that points
                // to itself, which prevents an endless loop. A SocketTimeoutException matches only
                // when it is the deepest cause. A wrapper around a SocketTimeoutException gives
                // HPAP07, and a wrapper around a ConnectTimeoutException that has its own cause
                // still gives HPAP06.
                while (!(root instanceof ConnectTimeoutException) && root.getCause() != null && root.getCause() != root) {
                    root = root.getCause();
                }
                if (root instanceof ConnectTimeoutException) {
                    log.error("ConnectTimeoutException error", ex);
                    throw new BusinessException("HPAP06", "API 서버가 준비 중 입니다. [HPAP06]");
                } else if (root instanceof SocketTimeoutException) {
                    log.error("SocketTimeoutException error", ex);
                    throw new BusinessException("HPAP07", "API 서버가 준비 중 입니다. [HPAP07]");
                }
            }

            // Reached when the cause chain holds neither timeout type.
            log.error("Exception error", ex);
            throw new BusinessException("HPAP08", "API 통신 중 오류가 발생했습니다. [HPAP08]");
        }
    }

    public HttpApiClient(final SimpleAPI simpleAPI) {
        this.simpleAPI = simpleAPI;
    }
}
