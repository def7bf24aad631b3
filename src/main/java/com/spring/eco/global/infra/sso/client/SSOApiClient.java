/*
 * Wraps SimpleAPI calls to the SSO server so a caller gets either a 2xx ResponseEntity or an
 * exception carrying a code and a user-facing message. callAPI first checks the returned status.
 * It then maps each exception type raised by the call (illegal argument, JSON processing, bad
 * web-client request, external-server and HTTP client errors) to its own code. Any other exception
 * is classified by walking its cause chain for a connect or socket timeout. Exceptions from the
 * call are logged at error level before being rethrown, and the class holds no state besides the
 * injected SimpleAPI.
 */
package com.spring.eco.global.infra.sso.client;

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

/**
 * SSO API 호출 Client
 *
 */
@Component
public class SSOApiClient {

    private static final Logger log = LoggerFactory.getLogger(SSOApiClient.class);

    /**
     * Performs the actual HTTP exchange; callAPI only interprets its returned entity or thrown
     * exception.
     */
    private final SimpleAPI simpleAPI;

    public SSOApiClient(final SimpleAPI simpleAPI) {
        this.simpleAPI = simpleAPI;
    }


    /**
     * SSO API 호출 - 실패 시 BusinessException 으로 변환
     * @param httpRequestParam 요청 정보
     * @param responseType 응답 타입
     * @param <T> 응답 타입
     * @return 성공(2xx) 응답
     */
    public<T> ResponseEntity<T> callAPI(HttpRequestParam httpRequestParam, Class<T> responseType) {

        try {

            // A null response would throw NullPointerException at the status check below; that
            // exception has no cause, so it ends up in the generic handler as SSOC11.
            ResponseEntity<T> responseEntity = simpleAPI.call(httpRequestParam, responseType);

            // Non-2xx statuses are split three ways: 4xx becomes SSOC01, 5xx becomes SSOC02, and
            // anything else, such as a 3xx redirect, becomes SSOC09.
            if(!responseEntity.getStatusCode().is2xxSuccessful()){
                if(responseEntity.getStatusCode().is4xxClientError()){
                    throw new BusinessException("SSOC01", "잘못된 요청입니다. [SCON01]");
                }else{
                    if(responseEntity.getStatusCode().is5xxServerError()) {
                        throw new BusinessException("SSOC02", "SSO API 서버가 준비 중 입니다. [SCON02]");
                    }else{
                        // Only this fall-through case logs, and only at debug level; the 4xx and
                        // 5xx branches throw without logging.
                        log.debug("callInicisResultVo result code : {}", responseEntity.getStatusCode());
                        throw new BusinessException("SSOC09", "SSO API 통신 중 오류가 발생했습니다. [SCON09]");
                    }
                }
            }

            return responseEntity;

        } catch (IllegalArgumentException e1){
            log.error("IllegalArgumentException error", e1);
            throw new BusinessException("SSOC03", "SSO API 통신 중 오류가 발생했습니다. [SCON03]");
        } catch (JsonProcessingException e2){
            log.error("JsonProcessingException error", e2);
            throw new BusinessException("SSOC04", "SSO API 결과값 송신 중 오류가 발생했습니다. [SCON04]");
        } catch (BadWebClientRequestException e3){
            log.error("BadWebClientRequestException error", e3);
            throw new BusinessException("SSOC05", "SSO API 통신 중 오류가 발생했습니다. [SCON05]");
        } catch (ExtServerIntervalException e4){
            log.error("ExtServerIntervalException error", e4);
            throw new BusinessException("SSOC06", "SSO API 서버가 준비 중 입니다. [SCON06]");
        } catch (HttpClientErrorException e5){
            // A 404 is the only client error turned into Custom404Exception; any other status gets
            // a BusinessException built from a message alone, with no SSOC code.
            if(e5.getStatusCode() == HttpStatus.NOT_FOUND) { //404 에러의 경우
                log.error("HttpClientErrorException NOT_FOUND error", e5);
                // Exceptions thrown inside a catch clause are not caught by the later catch
                // clauses, so this and the other rethrows leave the method directly rather than
                // reaching the catch Exception block.
                throw new Custom404Exception("해당 서비스가 존재 하지 않습니다.");
            }else{
                log.error("HttpClientErrorException SERVER error", e5);
                throw new BusinessException("해당 서버가 준비 중 입니다.");
            }
        } catch (Exception e6){  //위의 예외가 아닌경우
            // 응답 상태 검사에서 던진 예외는 그대로 전달
            if(e6 instanceof BusinessException){
                throw (BusinessException) e6;
            }
            // An exception with no cause cannot be classified as a timeout, so it maps straight to
            // SSOC11.
            Throwable cause = e6.getCause();
            if(cause == null){
                log.error("Exception error", e6);
                throw new BusinessException("SSOC11", "SSO API 통신 중 오류가 발생했습니다. [SCON11]");
            }else{
                // Walks to the root cause and stops at a connect timeout or at a cause that points
                // to itself, so a self-referencing chain cannot loop forever.
                while (!(cause instanceof ConnectTimeoutException) && cause.getCause()!=null && cause.getCause()!=cause){
                    cause = cause.getCause();
                }
            }

            // Example: a wrapper whose cause is a ConnectTimeoutException stops the walk there and
            // yields SSOC07. A wrapper around an IOException that wraps a SocketTimeoutException
            // walks down to the socket timeout as the last link and yields SSOC08.
            if(cause instanceof ConnectTimeoutException){
                log.error("ConnectTimeoutException error", e6);
                throw new BusinessException("SSOC07", "SSO API 서버가 준비 중 입니다. [SCON07]");
            }else{
                // A SocketTimeoutException is matched only when it is the last cause reached; one
                // that itself has a cause is walked past and ends in SSOC09.
                if(cause instanceof SocketTimeoutException) {
                    log.error("SocketTimeoutException error", e6);
                    throw new BusinessException("SSOC08", "SSO API 서버가 준비 중 입니다. [SCON08]");
                }else {
                    log.error("Exception error", e6);
                    throw new BusinessException("SSOC09", "SSO API 통신 중 오류가 발생했습니다. [SCON09]");
                }
            }

        }
    }


}
