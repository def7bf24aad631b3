/*
 * Sends a prepared request through SimpleAPI and turns any Exception it raises into a logged
 * BusinessException or Custom404Exception, each with its own code. callAppleRestAPI does the call
 * and the mapping, and getResultData unwraps the body afterwards. The catch clauses run from
 * specific to general, so a type caught earlier never reaches the last handler. That handler
 * searches the cause chain for timeouts.
 */
package com.spring.eco.global.infra.sns.apple.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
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

@Component
public class AppleClient {
    private static final Logger log = LoggerFactory.getLogger(AppleClient.class);
    /**
     * Performs the actual HTTP call. It is set once through the constructor and shared by every
     * call, since the component holds no other state.
     */
    private final SimpleAPI simpleAPI;

    /**
     * Generic over the body type: responseType tells SimpleAPI how to bind the response, and the
     * same T comes back inside the ResponseEntity. On success the response is returned as
     * SimpleAPI gave it.
     */
    public <T> ResponseEntity<T> callAppleRestAPI(HttpRequestParam request, Class<T> responseType) {

        try {
            ResponseEntity<T> response = simpleAPI.call(request, responseType);

            return response;
        } catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("APAP01", "Apple 통신 중 오류가 발생했습니다. [APAP01]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("APAP02", "Apple 결과값 송신 중 오류가 발생했습니다. [APAP02]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("APAP03", "Apple 통신 중 오류가 발생했습니다. [APAP03]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("APAP04", "Apple 서버가 준비 중 입니다. [APAP04]");
        } catch (HttpClientErrorException ece) {
            // Only a 404 becomes Custom404Exception. Any other status carried by this exception,
            // for example 400 or 401, ends as a BusinessException with no code.
            if (ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
            } else {
                log.error("HttpClientErrorException SERVER error", ece);
                throw new BusinessException("Apple 서버가 준비 중 입니다.");
            }
        } catch (Exception e) {
            // Exceptions of any other type land here. With no cause there is nothing to inspect,
            // so the exception is reported directly as APAP05. Example: a ConnectTimeoutException
            // wrapped in a second exception, which this catch receives, stops the walk one level
            // down and ends as APAP06.
            Throwable rootCause = e.getCause();
            if (rootCause == null) {
                log.error("Exception error", e);
                throw new BusinessException("APAP05", "Apple 통신 중 오류가 발생했습니다. [APAP05]");
            }

            // walk down to the innermost cause, stopping early at a connect timeout
            while (!(rootCause instanceof ConnectTimeoutException)
                    && rootCause.getCause() != null && rootCause.getCause() != rootCause) {
                rootCause = rootCause.getCause();
            }
            // Apart from a connect timeout, only the innermost cause is tested, so a socket timeout
            // that wraps a further cause falls through to APAP08.
            if (rootCause instanceof ConnectTimeoutException) {
                log.error("ConnectTimeoutException error", e);
                throw new BusinessException("APAP06", "Apple 서버가 준비 중 입니다. [APAP06]");
            } else if (rootCause instanceof SocketTimeoutException) {
                log.error("SocketTimeoutException error", e);
                throw new BusinessException("APAP07", "Apple 서버가 준비 중 입니다. [APAP07]");
            }
            log.error("Exception error", e);
            throw new BusinessException("APAP08", "Apple 통신 중 오류가 발생했습니다. [APAP08]");
        }
    }

    /**
     * Returns the body bound by callAppleRestAPI, which is null when the response had none. A null
     * entity throws NullPointerException.
     */
    public <T> T getResultData(ResponseEntity<T> entity) {
        return entity.getBody();
    }

    /**
     * The only constructor, so Spring supplies the SimpleAPI bean when it creates this component.
     */
    public AppleClient(final SimpleAPI simpleAPI) {
        this.simpleAPI = simpleAPI;
    }
}
