/*
 * REST endpoints under /api/users that start identity verification with KMC or INICIS and fetch
 * the INICIS result. Each endpoint first sends no-cache headers and collects parameter problems
 * into the BindingResult, then throws BindException so that no provider request is built from bad
 * input. The KMC endpoint builds and encrypts a KmcRequest and returns its encrypted cert and URL
 * fields. The INICIS start endpoint builds success and failure return URLs on this server,
 * carrying the caller's options as query parameters, and returns the signed request parameters.
 * The INICIS result endpoint calls the transaction URL through InicisService and returns the code
 * and message, plus user data encrypted with the caller's token on success. Both providers get
 * absolute return URLs from createRequestHostUrl.
 */
package com.spring.eco.domain.user.controller;

import com.spring.eco.domain.user.model.auth.InicisInitCall;
import com.spring.eco.domain.user.model.auth.InicisParamVo;
import com.spring.eco.domain.user.model.auth.InicisResultCall;
import com.spring.eco.domain.user.model.auth.KmcInitCall;
import com.spring.eco.domain.user.model.auth.KmcParamVo;
import com.spring.eco.domain.user.service.InicisService;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.authme.inicis.client.InicisUserResultVo;
import com.spring.eco.global.infra.authme.inicis.model.DirectAgency;
import com.spring.eco.global.infra.authme.inicis.model.InicisAuthRequest;
import com.spring.eco.global.infra.authme.inicis.util.InicisUtil;
import com.spring.eco.global.infra.authme.kmc.consts.KmcAuthType;
import com.spring.eco.global.infra.authme.kmc.consts.KmcURLCode;
import com.spring.eco.global.infra.authme.kmc.model.KmcRequest;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.BindingErrorUtil;
import com.spring.eco.global.utils.spring.EnvironmentUtil;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/users")
public class AuthmeController {
    private static final Logger log = LoggerFactory.getLogger(AuthmeController.class);

    /**
     * Used only to mark each response as not cacheable.
     */
    private final ServletResponseUtil<RestResponse> servletResponseUtil;
    private final EnvironmentUtil environmentUtil;
    private final InicisService inicisService;


    /**
     * KMC 통합 인증 요청
     * @param kmcInitCall
     * @return 암호화된 KMC 요청 파라미터
     * @throws BindException
     */
    @GetMapping("/certification/integration")
    public RestResponse kmcIntegrationCreateRequest (
            HttpServletRequest request,
            HttpServletResponse response,
            @ModelAttribute KmcInitCall kmcInitCall,
            BindingResult bindingResult
            ) throws BindException {
        // Marks the response no-cache so that browsers and proxies do not reuse a stored response
        // carrying one request's encrypted parameters.
        servletResponseUtil.setNoCache(response);

        String urlCodeStr = kmcInitCall.getUrlCode();
        // An unknown urlCode is fatal: the error is added and a BindException is thrown at once,
        // without checking further fields.
        KmcURLCode urlSubCode = KmcURLCode.find(urlCodeStr);
        if ( urlSubCode == null ) {
            BindingErrorUtil.addError(bindingResult,"urlCode", "유효 하지 않은 요청 값 입니다. [KCIT01]");

            throw new BindException(bindingResult);
        }

        String authTypeStr = kmcInitCall.getAuthType();
        KmcAuthType authType = KmcAuthType.find(authTypeStr);
        // The auth type is optional, and a missing or unrecognized value falls back to PHONE_CERT
        // instead of raising an error.
        if ( authType == null ) {
            authType = KmcAuthType.PHONE_CERT;
        }

        String domainCode = environmentUtil.getKmcDomainCode();
        String returnURL = createKmcReturnURL(request);
        log.info("returnURL : {}", returnURL);
        boolean isLocal = environmentUtil.isLocal();
        KmcRequest.Builder kmcRequestBuilder = new KmcRequest.Builder("YOUR_KMC_CP_ID", domainCode, urlSubCode, authType, returnURL, isLocal);
        // The transaction version is set on the builder before build(), so the built request
        // reports "V2" through getTrVer below.
        kmcRequestBuilder.trVer("V2");
        KmcRequest kmcRequest = kmcRequestBuilder.build();

        // Must run before getSecurityRequest, because the encrypted cert read on the next line is
        // what encrypt() produces.
        kmcRequest.encrypt();

        String trCert = kmcRequest.getSecurityRequest().getEncCert();
        KmcParamVo kmcParamVo = new KmcParamVo(trCert, kmcRequest.getTrUrl(), kmcRequest.getTrAdd());
        // The token and version flags are copied only when present, otherwise KmcParamVo keeps
        // whatever its constructor left.
        if (kmcRequest.isTokenVersion() ) {
            kmcParamVo.setTokenVersion("Y");
        }
        if (kmcRequest.getTrVer() != null ) {
            kmcParamVo.setTrVer(kmcRequest.getTrVer());
        }


        return new RestResponse(kmcParamVo);

    }






    /**
     * INICIS SNS 통합 인증 요청
     *
     * @throws BindException
     */
    @GetMapping("/certification/sns")
    public RestResponse InicisSnsCreateRequest(
            HttpServletRequest request,
            HttpServletResponse response,
            @ModelAttribute InicisInitCall  inicisInitCall,
            BindingResult bindingResult
    ) throws BindException {
        servletResponseUtil.setNoCache(response);


        // All INICIS parameter problems are collected first, and a single BindException then
        // reports every one of them together.
        checkValidateInicisParameter(inicisInitCall, bindingResult);
        if ( bindingResult.hasErrors() ) {
            throw new BindException(bindingResult);
        }


        String requestType = "01";
        // A new transaction id is generated for each call, so two start requests never share an
        // id.
        String mxTid = InicisUtil.createMtxId();


        // Both outcomes return to the same result page. They are kept as two variables so that
        // each optional parameter is appended to both in the same way.
        String SUCCESS_RETURN_URL = createRequestHostUrl(request) + "/page/authme/inicis/result";
        String FAIL_RETURN_URL = createRequestHostUrl(request) + "/page/authme/inicis/result";
        String callBackFunc = inicisInitCall.getCallBackFunc();
        if ( !EcoStringUtil.isEmpty(callBackFunc) ) {
            SUCCESS_RETURN_URL = SUCCESS_RETURN_URL + "?callBackFunc=" + callBackFunc;
            FAIL_RETURN_URL = FAIL_RETURN_URL + "?callBackFunc=" + callBackFunc;
        }
        // 앞선 파라미터가 없으면 '?' 로 시작
        String mobileYn = inicisInitCall.getMobileYn();
        if ( !EcoStringUtil.isEmpty(mobileYn) ) {
            // Each append uses '&' if a '?' is already present and '?' otherwise. With
            // callBackFunc=fn and mobileYn=Y this gives result?callBackFunc=fn&mobileYn=Y, and
            // with only mobileYn=Y it gives result?mobileYn=Y.
            SUCCESS_RETURN_URL = SUCCESS_RETURN_URL + (SUCCESS_RETURN_URL.contains("?") ? "&" : "?") + "mobileYn=" + mobileYn;
            FAIL_RETURN_URL = FAIL_RETURN_URL + (FAIL_RETURN_URL.contains("?") ? "&" : "?") + "mobileYn=" + mobileYn;
        }
        String redirectUrl = inicisInitCall.getRedirectUrl();
        if ( !EcoStringUtil.isEmpty(redirectUrl) ) {
            // redirectUrl is percent-encoded as UTF-8 because its own ':', '/', '?' and '&' would
            // otherwise split the outer query string.
            redirectUrl = URLEncoder.encode(redirectUrl, StandardCharsets.UTF_8);
            SUCCESS_RETURN_URL = SUCCESS_RETURN_URL + (SUCCESS_RETURN_URL.contains("?") ? "&" : "?") + "redirectUrl=" + redirectUrl;
            FAIL_RETURN_URL = FAIL_RETURN_URL + (FAIL_RETURN_URL.contains("?") ? "&" : "?") + "redirectUrl=" + redirectUrl;
        }

        String ageLimitYn = inicisInitCall.getAgeLimitYn();
        if ( !EcoStringUtil.isEmpty(ageLimitYn) ) {
            SUCCESS_RETURN_URL = SUCCESS_RETURN_URL + (SUCCESS_RETURN_URL.contains("?") ? "&" : "?") + "ageLimitYn=" + ageLimitYn;
            FAIL_RETURN_URL = FAIL_RETURN_URL + (FAIL_RETURN_URL.contains("?") ? "&" : "?") + "ageLimitYn=" + ageLimitYn;
        }

        String type = inicisInitCall.getType();
        if ( !EcoStringUtil.isEmpty(type) ) {
            SUCCESS_RETURN_URL = SUCCESS_RETURN_URL + (SUCCESS_RETURN_URL.contains("?") ? "&" : "?") + "type=" + type;
            FAIL_RETURN_URL = FAIL_RETURN_URL + (FAIL_RETURN_URL.contains("?") ? "&" : "?") + "type=" + type;
        }



        // flgFixedUser goes into the constructor and also decides below whether the user's name,
        // phone and birth date are attached.
        InicisAuthRequest.Builder inicisAuthRequestBuilder = new InicisAuthRequest.Builder(
                "YOUR_INICIS_API_KEY",
                "YOUR_INICIS_MID",
                requestType,
                mxTid,
                SUCCESS_RETURN_URL,
                FAIL_RETURN_URL,
                inicisInitCall.getFlgFixedUser());

        // 본인인증시 사용자 정보 통일 여부 체크
        if ( "Y".equals(inicisInitCall.getFlgFixedUser())) {
            // Attached only when flgFixedUser is "Y". In that case checkValidateInicisParameter
            // has already required all three values to be non-empty.
            inicisAuthRequestBuilder.userName(inicisInitCall.getUserName())
                    .userPhone(inicisInitCall.getUserPhone())
                    .userBirth(inicisInitCall.getUserBirth())
            ;
        }

        String directAgency = inicisInitCall.getDirectAgency();
        if ( !EcoStringUtil.isEmpty(directAgency)) {
            // The raw comma-separated value is passed on. Each entry was already checked against
            // DirectAgency during validation.
            inicisAuthRequestBuilder.directAgency(directAgency);
        }


        InicisAuthRequest inicisAuthRequest = null;
        try {
            // An IllegalArgumentException from build() is reported as a userName error ICIT04.
            // NoSuchAlgorithmException is wrapped in an unchecked RuntimeException.
            inicisAuthRequest = inicisAuthRequestBuilder.build();
        }
        catch (IllegalArgumentException e){
            BindingErrorUtil.addError(bindingResult,"userName", "유효 하지 않은 요청 값 입니다. [ICIT04]");

            throw new BindException(bindingResult);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        InicisParamVo requestParam = InicisParamVo.of(inicisAuthRequest);


        return new RestResponse(requestParam);

    }

    /**
     * INICIS SNS 통합 인증 결과
     *   tx url 을 호출하여 결과값 GET 한다.
     *
     * @throws Exception
     */
    @GetMapping("/certification/sns/result")
    public RestResponse InicisSnsRequestResult(
            HttpServletResponse response,
            @ModelAttribute InicisResultCall inicisResultCall,
            BindingResult bindingResult
    ) throws Exception {
        servletResponseUtil.setNoCache(response);

        String authRequestUrl = inicisResultCall.getAuthRequestUrl();
        String txId = inicisResultCall.getTxId();
        // The token is not validated here. It is used only as the key input when the user data is
        // encrypted below.
        String token = inicisResultCall.getToken();

        if (EcoStringUtil.isEmpty(authRequestUrl) ) {
            BindingErrorUtil.addError(bindingResult,"authRequestUrl", "유효 하지 않은 요청 값 입니다. [ICRT01]");
        }
        if (EcoStringUtil.isEmpty(txId) ) {
            BindingErrorUtil.addError(bindingResult,"txId", "유효 하지 않은 요청 값 입니다. [ICRT02]");
        }

        if ( bindingResult.hasErrors() ) {
            throw new BindException(bindingResult);
        }

        // Removes every backslash, so a JSON-escaped value like a\/b\/c becomes a/b/c before it is
        // used as the request URL.
        authRequestUrl =  authRequestUrl==null?"":authRequestUrl.replace("\\","");





        // The request combines the merchant id with the txId and cleaned URL that the client
        // passed back from the provider.
        HttpRequestParam param = InicisUtil.createInicisRequestParam("YOUR_INICIS_MID",  txId, authRequestUrl);
        InicisUserResultVo result = inicisService.callInicisResultVo(param);

        // A null result from the provider call ends the request with BusinessException ICRT03.
        if ( result == null ) {
            throw new BusinessException("이니시스 서버가 준비 중 입니다. [ICRT03]");
        }
        // resultCode and resultMsg are returned on both failure and success, so the client can
        // always read the provider's outcome.
        Map<String, String> inicisFinalResult = new HashMap<>();
        String resultCode = result.getResultCode();
        String resultMsg = result.getResultMsg();
        inicisFinalResult.put("resultCode", resultCode);
        inicisFinalResult.put("resultMsg", resultMsg);


        // On failure the response carries only the code and message, and no user data is encrypted
        // or returned.
        if ( !result.isSuccess()) {
            return new RestResponse(inicisFinalResult);
        }


        try {
            // The provider's user result is serialized and encrypted with the caller's token. Any
            // cryptographic exception is logged and replaced by a generic Exception ICRT07 that
            // does not chain the cause.
            String encryptJsonData = InicisUtil.toEncryptJsonStr(result, token);
            inicisFinalResult.put("resultUserData", encryptJsonData);
        } catch (InvalidAlgorithmParameterException | NoSuchPaddingException | IllegalBlockSizeException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
           log.error("InicisUtil.toEncryptJsonStr() : {}", e.getMessage());
            throw new Exception("결과값 준비 중 문제가 발생했습니다. [ICRT07]");
        }




        return new RestResponse(inicisFinalResult);

    }







   /*
* 절대 경로 만들기
* http://localhost:8080/spring-eco/page/authme/kmc/result
* returnUrl
* */
    private String createRequestHostUrl(HttpServletRequest request) {
        String requestHost = request.getServerName(); // localhost
        String scheme = request.getScheme(); // http, https
        int port = request.getServerPort(); // 서버 포트
        String contextPath = request.getContextPath(); // /spring-eco



        String requestHostUrl = scheme + "://" +  requestHost;

        if ( port != 80 && port != 443) {
            requestHostUrl = requestHostUrl + ":" + port;
        }
        requestHostUrl = requestHostUrl + contextPath;
        return requestHostUrl;

    }
    /**
     * The KMC return page lives on the same host and context path as the incoming request.
     */
    private String createKmcReturnURL(HttpServletRequest request) {
        String requestHostUrl = createRequestHostUrl(request);
        return  requestHostUrl + "/page/authme/kmc/result";

    }

    /**
     * Only adds errors and never throws. The caller checks hasErrors afterwards.
     */
    private void checkValidateInicisParameter( InicisInitCall inicisInitCall, BindingResult bindingResult ) {
        String flgFixedUser = inicisInitCall.getFlgFixedUser();
        if ( !EcoStringUtil.isEmpty(flgFixedUser) && "Y".equals(flgFixedUser)) {
            String userName = inicisInitCall.getUserName();
            String userPhone = inicisInitCall.getUserPhone();
            String userBirth = inicisInitCall.getUserBirth();

            // Any missing value among the three is reported once, as a single userName error,
            // whichever one is absent.
            if ( EcoStringUtil.isEmpty(userName) || EcoStringUtil.isEmpty(userPhone) || EcoStringUtil.isEmpty(userBirth)) {
                BindingErrorUtil.addError(bindingResult,"userName", "유효 하지 않은 요청 값 입니다. [ICIT01]");
            }
            // The birth date format is checked only when a value is present, so an empty birth
            // date yields ICIT01 above but never ICIT02.
            if ( !EcoStringUtil.isEmpty(userBirth) && !EcoStringUtil.isBirthDay(userBirth)  ) {
                BindingErrorUtil.addError(bindingResult,"userBirth", "유효 하지 않은 요청 값 입니다. [ICIT02]");
            }

        }

        String directAgency = inicisInitCall.getDirectAgency();
        String[] directAgencyArry = null;
        if ( !EcoStringUtil.isEmpty(directAgency)) {
            // Entries are looked up exactly as split, with no trimming, and each unknown entry
            // adds its own ICIT03 error. For example, "A,X,Y" with X and Y unknown adds two
            // errors.
            directAgencyArry = directAgency.split(",");
            for ( String agencyStr : directAgencyArry ) {
                DirectAgency directAgencyEnum = DirectAgency.find(agencyStr);
                if ( directAgencyEnum == null ) {
                    BindingErrorUtil.addError(bindingResult,"directAgency", "유효 하지 않은 요청 값 입니다. [ICIT03]");
                }
            }
        }

    }

    /**
     * Constructor injection, so all three collaborators are set once and never reassigned.
     */
    public AuthmeController(
            final ServletResponseUtil<RestResponse> servletResponseUtil,
            final EnvironmentUtil environmentUtil,
            final InicisService inicisService
    )
    {
        this.servletResponseUtil = servletResponseUtil;
        this.environmentUtil = environmentUtil;
        this.inicisService = inicisService;
    }
}
