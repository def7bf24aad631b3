/*
 * Sends requests to the scholarship journal service and unwraps the replies. Each public method
 * turns its input into a parameter map and gets a base builder from buildScholarshipRequestParam
 * for the operation's ScholarshipURI. It then adds the params and flags, builds an
 * HttpRequestParam and sends it through the inherited callAPI. Every reply passes through
 * handleResponse, which returns the body only for a 2xx status and otherwise throws a
 * BusinessException coded by status class. apiHost is injected by Spring after construction and is
 * read on every build, so requests need the property custom.scholarship-api-host to be set.
 */
package com.spring.eco.domain.search.api;

import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.component.SimpleAPI;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.scholarship.client.ScholarshipClient;
import com.spring.eco.global.infra.scholarship.consts.ScholarshipURI;
import com.spring.eco.global.infra.scholarship.model.request.OpenApiRequest;
import com.spring.eco.global.infra.scholarship.model.request.TokenRequest;
import com.spring.eco.global.infra.scholarship.model.response.TokenResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class ScholarshipAPI extends ScholarshipClient {

    @Value("${custom.scholarship-api-host}")
    private String apiHost;

    public ScholarshipAPI( SimpleAPI simpleAPI) {
        super(simpleAPI);
    }

    /**
     * The parameters come from request.create(), and the call targets the same GET_ACCESS_TOKEN
     * endpoint as requestRefreshToken. It declares Exception, so callers must handle it even
     * though failures from handleResponse are BusinessException.
     */
    public TokenResponse getToken(TokenRequest request) throws Exception {
        Map<String, String> params = request.create();
        HttpRequestParam.Builder commonParam = buildScholarshipRequestParam(ScholarshipURI.GET_ACCESS_TOKEN);
        commonParam.params(params);
        commonParam.debugMode(true);
        HttpRequestParam param = commonParam.build();

        ResponseEntity<TokenResponse> response = callAPI(param, TokenResponse.class);

        return handleResponse(response);
    }

    /**
     * Shares the endpoint and flags with getToken and differs only in its parameters: just
     * refresh_token and client_id, put into the map exactly as passed.
     */
    public TokenResponse requestRefreshToken(String refreshToken, String clientId) {
        Map<String, String> params = new HashMap<>();
        params.put("refresh_token", refreshToken);
        params.put("client_id", clientId);

        HttpRequestParam.Builder commonParam = buildScholarshipRequestParam(ScholarshipURI.GET_ACCESS_TOKEN);
        commonParam.params(params);
        commonParam.debugMode(true);
        HttpRequestParam param = commonParam.build();

        ResponseEntity<TokenResponse> response = callAPI(param, TokenResponse.class);

        return handleResponse(response);
    }


    /**
     * 학술지 API에 데이터를 요청 (xml형태)
     * @throws UnsupportedEncodingException
     */
    public String requestOpenAPIToXmlString(OpenApiRequest request) throws UnsupportedEncodingException {
        Map<String, String> params = request.toMap();
        HttpRequestParam.Builder commonParam = buildScholarshipRequestParam(ScholarshipURI.GET_OPENAPI_DATA);
        commonParam.params(params);
        // Of the three calls, only this one sets pureURLBuild.
        commonParam.pureURLBuild(true);
        commonParam.debugMode(true);
        HttpRequestParam param = commonParam.build();

        // The body is asked for as String, so the raw reply text is returned without mapping and
        // parsing is left to the caller.
        ResponseEntity<String> response = callAPI(param, String.class);

        return handleResponse(response);
    }

    //Common
    private HttpRequestParam.Builder buildScholarshipRequestParam(ScholarshipURI uriInfo){
        Scheme scheme = Scheme.HTTPS;
        String host = apiHost;

        //헤더 설정
        Map<String, String> requestHeader = new HashMap<>();
        // Every request from this class carries this fixed User-Agent and uses HTTPS to the
        // host of the settings. Only the method and path vary, taken from the ScholarshipURI.
        requestHeader.put("User-Agent", "Mozilla/5.0");

        return new HttpRequestParam.Builder(scheme, host, uriInfo.getMethod())
                .path(uriInfo.getPath())
                .headers(requestHeader);
    }

    /**
     * The checks run in a fixed order. Null comes first, because every later branch dereferences
     * response. A 2xx status returns the body, which may itself be null. Any other status throws:
     * 3xx is SCHRP_SV_01, 4xx is SCHRP_SV_02, 5xx is SCHRP_SV_03, and anything left, such as a
     * 1xx, is SCHRP_SV_04. For example, a 302 with a Location header logs the target and throws
     * SCHRP_SV_01.
     */
    private <T> T handleResponse(ResponseEntity<T> response)
    {
        if (response == null) {
            log.debug("[-] Scholarship Service response is null");
            throw new BusinessException("SCHRP_SV_00",
                    "\ud559\uc220\uc9c0 API \ud1b5\uc2e0 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. [NVAP_SV_00]");
        }
        if (response.getStatusCode().is2xxSuccessful()) {
            return response.getBody();
        }
        if (response.getStatusCode().is3xxRedirection()) {
            // The Location header is optional on a redirect, so it is checked before toString to
            // avoid a NullPointerException. Without it, only the exception is raised.
            if (response.getHeaders().getLocation() != null) {
                log.debug("[-] Scholarship Service response is 3xx");
                String location = response.getHeaders().getLocation().toString();
                log.debug("[-] Scholarship Service response RE-location : {}", location);
            }
            throw new BusinessException("SCHRP_SV_01",
                    "\ud559\uc220\uc9c0 API \ud1b5\uc2e0 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. [NVAP_SV_01]");
        }
        if (response.getStatusCode().is4xxClientError()) {
            throw new BusinessException("SCHRP_SV_02",
                    "\ud559\uc220\uc9c0 API \ud1b5\uc2e0 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. [NVAP_SV_02]");
        }
        if (response.getStatusCode().is5xxServerError()) {
            throw new BusinessException("SCHRP_SV_03",
                    "\ud559\uc220\uc9c0 API \uc11c\ubc84\uac00 \uc900\ube44 \uc911 \uc785\ub2c8\ub2e4. [NVAP_SV_03]");
        }
        throw new BusinessException("SCHRP_SV_04",
                "\ud559\uc220\uc9c0 API \ud1b5\uc2e0 \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. [NVAP_SV_04]");
    }
}
