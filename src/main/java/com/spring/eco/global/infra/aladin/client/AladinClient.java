/*
 * Wraps SimpleAPI calls to the Aladin service and turns every exception into an application
 * exception with its own code. callAPI passes the request and response type straight through and
 * returns the ResponseEntity untouched on success; getResultData then pulls out the body. Each
 * catch branch logs before it throws, so callers of callAPI see only BusinessException or
 * Custom404Exception.
 */
package com.spring.eco.global.infra.aladin.client;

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
import org.springframework.web.client.UnknownContentTypeException;

@Component
public class AladinClient {

	private static final Logger log = LoggerFactory.getLogger(AladinClient.class);
	private final SimpleAPI simpleAPI;


	/**
	 * 외부 API 호출을 수행하고 응답을 반환하는 API 호출 메서드.
	 *
	 * @param request HTTP 요청 파라미터
	 * @param responseType 응답 유형
	 * @param <T> 응답 유형의 제네릭
	 * @return 응답을 포함한 ResponseEntity 객체
	 */
	public <T> ResponseEntity<T> callAPI(final HttpRequestParam request, Class<T> responseType) {
		try {
			final ResponseEntity<T> response = this.simpleAPI.call(request, responseType);

			return response;

		} catch (IllegalArgumentException ie) {
			log.error("IllegalArgumentException error", ie);
			throw new BusinessException("ALAP01", "알라딘 통신 중 오류가 발생했습니다. [ALAP01]");
		} catch (JsonProcessingException e) {
			log.error("JsonProcessingException error", e);
			throw new BusinessException("ALAP02", "알라딘 결과값 송신 중 오류가 발생했습니다. [ALAP02]");

		} catch(BadWebClientRequestException be) {
			log.error("BadWebClientRequestException error", be);
			throw new BusinessException("ALAP03", "알라딘 통신 중 오류가 발생했습니다. [ALAP03]");
		} catch(ExtServerIntervalException ee) {
			log.error("ExtServerIntervalException error", ee);
			throw new BusinessException("ALAP04", "알라딘 서버가 준비 중 입니다. [ALAP04]");

		} catch (UnknownContentTypeException e) {
			log.debug("http call success but response is not request type");
			log.error("UnknownContentTypeException error", e);
			throw new BusinessException("ALAP05", "알라딘 통신 중 오류가 발생했습니다. [ALAP05]");
		} catch (HttpClientErrorException ece) {
			// Only a 404 becomes Custom404Exception; any other client-error status is reported as
			// a BusinessException built from the message alone, with no ALAP code.
			if (ece.getStatusCode() == HttpStatus.NOT_FOUND) {
				log.error("HttpClientErrorException NOT_FOUND error", ece);
				throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
			} else {
				log.error("HttpClientErrorException SERVER error", ece);
				throw new BusinessException("알라딘 서버가 준비 중 입니다.");
			}

		} catch (Exception ex) {
			// Any other exception is sorted by its cause chain: no cause gives ALAP05, a connect
			// timeout ALAP06, a socket timeout ALAP07, and any other cause falls through to
			// ALAP08.
			Throwable e = ex.getCause();
			if (e != null) {
				// 가장 안쪽의 원인 예외를 찾는다 (연결 시간 초과에서는 멈춘다)
				while (!(e instanceof ConnectTimeoutException) && e.getCause() != null && e.getCause() != e) {
					e = e.getCause();
				}
				if (e instanceof ConnectTimeoutException) {
					log.error("ConnectTimeoutException error", ex);
					throw new BusinessException("ALAP06", "알라딘 서버가 준비 중 입니다. [ALAP06]");
				} else if (e instanceof SocketTimeoutException) {
					log.error("SocketTimeoutException error", ex);
					throw new BusinessException("ALAP07", "알라딘 서버가 준비 중 입니다. [ALAP07]");
				}
			} else {
				log.error("Exception error", ex);
				throw new BusinessException("ALAP05", "알라딘 통신 중 오류가 발생했습니다. [ALAP05]");
			}

			log.error("Exception error", ex);
			throw new BusinessException("ALAP08", "알라딘 통신 중 오류가 발생했습니다. [ALAP08]");
		}
	}

	/**
	 * Returns the body as it is, which is null when the response carried no body; a null
	 * responseEntity throws NullPointerException.
	 */
	public <T> T getResultData(ResponseEntity<T> responseEntity) {

		final T body = responseEntity.getBody();
		return body;
	}

    public AladinClient(final SimpleAPI simpleAPI) {
        this.simpleAPI = simpleAPI;
    }
}
