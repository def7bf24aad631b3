/*
 * Sends Kakao REST requests through SimpleAPI and turns each failure into an application
 * exception. A Kakao 404 becomes a Custom404Exception, and every other failure becomes a
 * BusinessException, most of them with a KAP code from KAP01 to KAP08. Callers pass a prepared
 * HttpRequestParam and the body type, then read the body with getResultData.
 */
package com.spring.eco.global.infra.sns.kakao.client;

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
public class KakaoClient {
    private static final Logger log = LoggerFactory.getLogger(KakaoClient.class);
    /**
     * This does the HTTP call itself. Lombok's RequiredArgsConstructor injects it through the
     * constructor.
     */
    private final SimpleAPI simpleAPI;

    /**
     * 카카오에서 외부 네트워크와 통신으로 인한 예외처리를 적용한 단일화 통신 메서드
     */
    public <T> ResponseEntity<T> callKakaoRestAPI(HttpRequestParam request, Class<T> returnClass) {
        try{
            // The specific catch blocks below must stay ahead of the final catch of Exception.
            // Otherwise they cannot be reached and their own KAP codes would be lost.
            ResponseEntity<T> response = simpleAPI.call(request, returnClass);
            return response;
        }catch (IllegalArgumentException ie) {
            log.error("IllegalArgumentException error", ie);
            throw new BusinessException("KAP01", "카카오 통신 중 오류가 발생했습니다. [KAP01]");
        } catch (JsonProcessingException e) {
            log.error("JsonProcessingException error", e);
            throw new BusinessException("KAP02", "카카오 결과값 송신 중 오류가 발생했습니다. [KAP02]");
        } catch (BadWebClientRequestException be) {
            log.error("BadWebClientRequestException error", be);
            throw new BusinessException("KAP03", "카카오 통신 중 오류가 발생했습니다. [KAP03]");
        } catch (ExtServerIntervalException ee) {
            log.error("ExtServerIntervalException error", ee);
            throw new BusinessException("KAP04", "카카오 서버가 준비 중 입니다. [KAP04]");
        }  catch (HttpClientErrorException ece) {
            // Only a 404 maps to Custom404Exception. Every other client error status falls to a
            // BusinessException that carries no KAP code.
            if(ece.getStatusCode() == HttpStatus.NOT_FOUND) {
                log.error("HttpClientErrorException NOT_FOUND error", ece);
                throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
            }else{
                log.error("HttpClientErrorException SERVER error", ece);
                throw new BusinessException("카카오 서버가 준비 중 입니다.");
            }
        }  catch (Exception ex) {
            // Any other exception is sorted by its cause chain. An exception with no cause at all
            // gets KAP05.
            Throwable rootCause = ex.getCause();
            if(rootCause == null){
                log.error("Exception error", ex);
                throw new BusinessException("KAP05", "카카오 통신 중 오류가 발생했습니다. [KAP05]");
            }
            // The loop stops early at a connect timeout, and also when a cause points to itself, so it
            // cannot spin forever.
            while(!(rootCause instanceof ConnectTimeoutException) && rootCause.getCause() != null &&  rootCause.getCause() != rootCause){
                rootCause = rootCause.getCause();
            }
            // The loop stops early only for ConnectTimeoutException, so a SocketTimeoutException
            // counts only when it is the deepest cause. For example, a wrapper around a
            // SocketTimeoutException that has no cause of its own gives KAP07. The same wrapper
            // with a cause under the SocketTimeoutException ends on that cause and gives KAP08.
            if(rootCause instanceof ConnectTimeoutException){
                log.error("ConnectTimeoutException error", ex);
                throw new BusinessException("KAP06", "카카오 서버가 준비 중 입니다. [KAP06]");
            }else if(rootCause instanceof SocketTimeoutException){
                log.error("SocketTimeoutException error", ex);
                throw new BusinessException("KAP07", "카카오 서버가 준비 중 입니다. [KAP07]");
            }else{
                log.error("Exception error", ex);
                throw new BusinessException("KAP08", "카카오 통신 중 오류가 발생했습니다. [KAP08]");
            }
        }
    }

    /**
     * 카카오에서 응답한 본문을 반환하는 메서드
     */
    public <T> T getResultData(ResponseEntity<T> response){
        // Returns the body without checking the status. For a response that has no body, this is
        // null.
        return response.getBody();
    }

}
