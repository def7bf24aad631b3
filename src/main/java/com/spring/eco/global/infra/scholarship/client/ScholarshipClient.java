/*
 * Sends a request through SimpleAPI and returns the response only when its status is 2xx; every
 * other outcome becomes an exception. Non-2xx statuses and known failure types map to
 * BusinessException codes SCON01 to SCON09. A 404 HttpClientErrorException becomes
 * Custom404Exception. Any other exception is classified by walking its cause chain for timeouts.
 */
package com.spring.eco.global.infra.scholarship.client;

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

@Component
@RequiredArgsConstructor
@Slf4j
public class ScholarshipClient {

  private final SimpleAPI simpleAPI;

  public <T> ResponseEntity<T> callAPI(final HttpRequestParam hParam
      , final Class<T> responseType) {
    // Stays null only until the call succeeds; every catch branch throws, so null is never
    // returned.
    ResponseEntity<T> response = null;

    try {
      // 학술지 서버에 API 보내기.
      response = simpleAPI.call(hParam, responseType);
      // 서버 정상 작동 확인
      if (!response.getStatusCode().is2xxSuccessful()) {
        // A 4xx or 5xx that comes back as a status, rather than being thrown, is mapped here; for
        // example, 400 gives SCON01 and 503 gives SCON02.
        if (response.getStatusCode().is4xxClientError()) {
          throw new BusinessException("SCON01", "잘못된 요청입니다. [SCON01]");
        }
        if (response.getStatusCode().is5xxServerError()) {
          throw new BusinessException("SCON02", "학술지 API 서버가 준비 중 입니다. [SCON02]");
        }
        // Reached for non-2xx codes outside 4xx and 5xx, such as 302, which end as SCON09.
        log.debug("callInicisResultVo result code : {}", response.getStatusCode());
        throw new BusinessException("SCON09", "학술지 API 통신 중 오류가 발생했습니다. [SCON09]");
      }
    } catch (IllegalArgumentException ie) {
      log.error("IllegalArgumentException error", ie);
      throw new BusinessException("SCON03", "학술지 API 통신 중 오류가 발생했습니다. [SCON03]");
    } catch (JsonProcessingException e) {
      log.error("JsonProcessingException error", e);
      throw new BusinessException("SCON04", "학술지 API 결과값 송신 중 오류가 발생했습니다. [SCON04]");
    } catch (BadWebClientRequestException be) {
      log.error("BadWebClientRequestException error", be);
      throw new BusinessException("SCON05", "학술지 API 통신 중 오류가 발생했습니다. [SCON05]");
    } catch (ExtServerIntervalException ee) {
      log.error("ExtServerIntervalException error", ee);
      throw new BusinessException("SCON06", "학술지 API 서버가 준비 중 입니다. [SCON06]");
    } catch (HttpClientErrorException ece) {
      if (ece.getStatusCode() == HttpStatus.NOT_FOUND) { // 404
        log.error("HttpClientErrorException NOT_FOUND error", ece);
        throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
      } else {
        log.error("HttpClientErrorException SERVER error", ece);
        throw new BusinessException("해당 서버가 준비 중 입니다.");
      }
    } catch (BusinessException be) {
      throw be;
    } catch (Exception ex) {
      Throwable rootCause = ex.getCause();
      // Only the direct cause is checked; an exception without one ends as SCON11.
      if (rootCause == null) {
        log.error("Exception error", ex);
        throw new BusinessException("SCON11", "학술지 API 통신 중 오류가 발생했습니다. [SCON11]");
      }

      // Walks to the innermost cause, stopping early at a connect timeout; stopping when a cause
      // refers to itself keeps a self-referencing chain from looping forever.
      while (!(rootCause instanceof ConnectTimeoutException) && rootCause.getCause() != null && rootCause.getCause() != rootCause) {
        rootCause = rootCause.getCause();
      }
      if (rootCause instanceof ConnectTimeoutException) {
        log.error("ConnectTimeoutException error", ex);
        throw new BusinessException("SCON07", "학술지 API 서버가 준비 중 입니다. [SCON07]");
      }
      // The loop does not stop at a socket timeout, so this matches only when it is the innermost
      // cause; a wrapper around a SocketTimeoutException that itself wraps another exception ends
      // as SCON09.
      if (rootCause instanceof SocketTimeoutException) {
        log.error("SocketTimeoutException error", ex);
        throw new BusinessException("SCON08", "학술지 API 서버가 준비 중 입니다. [SCON08]");
      }
      log.error("Exception error", ex);
      throw new BusinessException("SCON09"
          , "학술지 API 통신 중 오류가 발생했습니다. [SCON09]");
    }

    // Reached only with a 2xx response.
    return response;
  }

}
