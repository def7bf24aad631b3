/*
 * Runs Facebook REST calls through SimpleAPI and turns every failure into a logged
 * BusinessException or Custom404Exception carrying a code from FBAP01 to FBAP08. Callers pass the
 * result of callFacebookRestAPI to getResultData to get the parsed body. The specific catch
 * clauses come first, and a final catch of Exception sorts everything else by its cause chain.
 */
package com.spring.eco.global.infra.sns.facebook.client;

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

@Component
@RequiredArgsConstructor
public class FacebookClient {

  private static final Logger log =
      LoggerFactory.getLogger(FacebookClient.class);

  private final SimpleAPI simpleAPI;

  /**
   * 페이스북 제공 API 호출 Common Method
   *
   * @param request       the request
   * @param responseClass the response class
   * @param <T>           the type parameter
   * @return response entity
   */
  public <T> ResponseEntity<T> callFacebookRestAPI(HttpRequestParam request, Class<T> responseClass) {
    try {
      return simpleAPI.call(request, responseClass);
    } catch (IllegalArgumentException ie) {
      log.error("IllegalArgumentException error", ie);
      throw new BusinessException("FBAP01", "페이스북 통신 중 오류가 발생했습니다. [FBAP01]");
    } catch (JsonProcessingException e) {
      log.error("JsonProcessingException error", e);
      throw new BusinessException("FBAP02", "페이스북 결과값 송신 중 오류가 발생했습니다. [FBAP02]");
    } catch (BadWebClientRequestException be) {
      log.error("BadWebClientRequestException error", be);
      throw new BusinessException("FBAP03", "페이스북 통신 중 오류가 발생했습니다. [FBAP03]");
    } catch (ExtServerIntervalException ee) {
      log.error("ExtServerIntervalException error", ee);
      throw new BusinessException("FBAP04", "페이스북 서버가 준비 중 입니다. [FBAP04]");
    }  catch (HttpClientErrorException ece) {
      // Only a 404 becomes Custom404Exception; every other HttpClientErrorException status becomes
      // a BusinessException without a code.
      if (ece.getStatusCode() == HttpStatus.NOT_FOUND) {
        log.error("HttpClientErrorException NOT_FOUND error", ece);
        throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
      } else {
        log.error("HttpClientErrorException SERVER error", ece);
        throw new BusinessException("페이스북 서버가 준비 중 입니다.");
      }
    } catch (Exception ex) {
      // An exception with no cause maps straight to FBAP05; otherwise the cause chain decides
      // between the timeout codes and FBAP08.
      Throwable rootCause = ex.getCause();
      if (rootCause == null) {
        log.error("Exception error", ex);
        throw new BusinessException("FBAP05", "페이스북 통신 중 오류가 발생했습니다. [FBAP05]");
      } else {
        // Walks to the deepest cause, stopping early at a connect timeout. The self-reference check
        // stops a cause that points to itself from looping forever.
        while (!(rootCause instanceof ConnectTimeoutException) && rootCause.getCause() != null && rootCause.getCause() != rootCause) {
          rootCause = rootCause.getCause();
        }
        // For example, a wrapper whose only cause is a SocketTimeoutException gives FBAP07. The
        // loop stops early only on ConnectTimeoutException, so a SocketTimeoutException is matched
        // only when it is the deepest cause.
        if (rootCause instanceof ConnectTimeoutException) {
          log.error("ConnectTimeoutException error", ex);
          throw new BusinessException("FBAP06", "페이스북 서버가 준비 중 입니다. [FBAP06]");
        } else if (rootCause instanceof SocketTimeoutException) {
          log.error("SocketTimeoutException error", ex);
          throw new BusinessException("FBAP07", "페이스북 서버가 준비 중 입니다. [FBAP07]");
        } else {
          log.error("Exception error", ex);
          throw new BusinessException("FBAP08", "페이스북 통신 중 오류가 발생했습니다. [FBAP08]");
        }

      }
    }
  }

  /**
   * 페이스북 제공 API 결과 값 추출
   *
   * @param <T>            the type parameter
   * @param responseEntity the response entity
   * @return result data
   */
  public <T> T getResultData(ResponseEntity<T> responseEntity) {
    // ResponseEntity.getBody returns null when the response had no body, so callers get null in
    // that case.
    return responseEntity.getBody();
  }
}
