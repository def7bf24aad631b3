/*
 * Spring service that runs a list search against a memory API. It validates a MemorySearchRequest
 * and turns it into parameters, then builds a request from MemoryAPIInfo and the LIST_SEARCH path.
 * It sends that request through the inherited callAPI and returns the body as a String.
 * handleResponse turns the reply's status class into either the body or a BusinessException with
 * its own code.
 */
package com.spring.eco.domain.search.api;

import com.spring.eco.domain.search.model.memory.request.MemoryAPIInfo;
import com.spring.eco.domain.search.model.memory.request.MemoryAPIPath;
import com.spring.eco.domain.search.model.memory.request.MemorySearchRequest;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.memory.client.MemoryClient;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;

import java.util.Map;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class MemoryAPI extends MemoryClient {
    public MemoryAPI(SimpleAPI simpleAPI) {
        super(simpleAPI);
    }

    public String requestMemoryListSearch(@NonNull MemoryAPIInfo apiInfo,
                                          @NonNull MemorySearchRequest request) {
        // Validation runs before create(), so an invalid request never reaches the network; it
        // fails with IllegalArgumentException, not BusinessException.
        if(!request.isValidate()) {
            throw new IllegalArgumentException("잘못된 요청입니다. [MMYSV01]");
        }
        Map<String, String> params = request.create();

        MemoryAPIPath uriInfo = MemoryAPIPath.LIST_SEARCH;
        HttpRequestParam.Builder commonParam = buildMemoryAPIParam(apiInfo, uriInfo);

        // The builder's return values are ignored here, so these settings rely on each call
        // changing commonParam itself before build().
        commonParam.params(params);
        commonParam.pureURLBuild(true);
        commonParam.debugMode(true);
        HttpRequestParam param = commonParam.build();

        ResponseEntity<String> response = super.callAPI(param, String.class);
        return this.handleResponse(response);
    }

    /**
     * Unlike the ebook and open-API classes, this builder overload takes no port. The HTTP method
     * comes from the path enum instead of being fixed here.
     */
    private HttpRequestParam.Builder buildMemoryAPIParam(@NonNull MemoryAPIInfo apiInfo,
                                                        @NonNull MemoryAPIPath uriInfo) {
        Scheme scheme = apiInfo.getScheme();
        String host = apiInfo.getHost();
        String path = uriInfo.getPath();
        HttpMethod method = uriInfo.getMethod();

        return new HttpRequestParam.Builder(scheme, host, method)
                .path(path);
    }

    /**
     * Checks run in the order null, 2xx, 3xx, 4xx, 5xx; any other status, such as a 1xx, falls
     * through to SCHRP_SV_04.
     */
    private <T> T handleResponse(ResponseEntity<T> response) {
        if(response == null) {
            log.debug("[-] Memory Service response is null");
            throw new BusinessException(
                    "SCHRP_SV_00", "메모리 API 통신 중 오류가 발생했습니다. [NVAP_SV_00]");
            // service not response
        }

        // A 2xx body is returned as received and can be null if the server sent none.
        if(response.getStatusCode().is2xxSuccessful()) {
            // service success response
            return response.getBody();
        }

        if(response.getStatusCode().is3xxRedirection()) {
            // The redirect target is only logged, never followed, and the method still throws
            // SCHRP_SV_01.
            if(response.getHeaders().getLocation() != null) {
                log.debug("[-] Memory Service response is 3xx");
                String location = response.getHeaders().getLocation().toString();
                log.debug("[-] Memory Service response RE-location : {}", location);
            }

            throw new BusinessException(
                    "SCHRP_SV_01", "메모리 API 통신 중 오류가 발생했습니다. [NVAP_SV_01]");
        }

        if(response.getStatusCode().is4xxClientError()) {
            // service client response
            throw new BusinessException(
                    "SCHRP_SV_02", "메모리 API 통신 중 오류가 발생했습니다. [NVAP_SV_02]");
        }

        if(response.getStatusCode().is5xxServerError()) {
            // service server response
            throw new BusinessException(
                    "SCHRP_SV_03", "메모리 API 서버가 준비 중 입니다. [NVAP_SV_03]");
        }

        // service error response
        throw new BusinessException(
                "SCHRP_SV_04", "메모리 API 통신 중 오류가 발생했습니다. [NVAP_SV_04]");
    }

}
