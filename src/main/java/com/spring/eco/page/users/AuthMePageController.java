/*
 * Handles the return leg of identity verification with two providers and the hand-off back to the
 * calling page. kmcResult validates KMC data, optionally confirming an API token through
 * KmcService first, and puts the outcome into the kmcis_result view. InicisResult wraps the Inicis
 * result fields into an InicisCallResultVo for the inicis_result view. callback checks the
 * submitted fields and the redirect target, copies a bounded set of parameters as flash attributes
 * and redirects. Each handler first marks the response as not cacheable. Each failure in callback
 * goes through returnBadRequest, whose flash statusCode and URL-encoded message are read and
 * decoded by handleError in WebErrorController.
 */
package com.spring.eco.page.users;

import com.spring.eco.domain.user.model.auth.AuthMeParam;
import com.spring.eco.domain.user.model.auth.InicisCallResultVo;
import com.spring.eco.domain.user.model.code.AuthMeType;
import com.spring.eco.domain.user.service.KmcService;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.authme.inicis.model.InicisCallResponse;
import com.spring.eco.global.infra.authme.kmc.clients.KmvUserResultVo;
import com.spring.eco.global.infra.authme.kmc.consts.KmcTokenResult;
import com.spring.eco.global.infra.authme.kmc.encrypt.KmcEncrypt;
import com.spring.eco.global.infra.authme.kmc.model.KmcResponse;
import com.spring.eco.global.infra.authme.kmc.model.KmcSimpleResponse;
import com.spring.eco.global.infra.authme.kmc.model.KmcTokenAPIRequest;
import com.spring.eco.global.infra.authme.kmc.utils.KmcUtil;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * 본인인증 관련 처리 컨트롤러
 */
@Controller
@RequestMapping("/page/authme")
public class AuthMePageController {

    private static final Logger log = LoggerFactory.getLogger(AuthMePageController.class);
    /**
     * Used by every handler and by returnBadRequest to mark responses as not cacheable.
     */
    private final ServletResponseUtil<RestResponse> servletResponseUtil;
    /**
     * Used only by kmcResult, to check the API token in the token flow.
     */
    private final KmcService kmcService;

    /**
     * KMC 본인인증 요청 결과를 처리합니다.<br><br>
     * 추가 요청 파라미터 : <br>
     * certNum : 본인인증 결과값<br>
     * redirectUrl : 본인인증 시 호출한 사이트의 callback url<br>
     * mobileYn : 모바일용 kmcis 호출 여부. Y, N 중 하나<br>
     * ageLimitYn : 19세 관련 미성년 체크 여부. Y, N 중 하나<br>
     * 토큰 관련 파라미터(필수) <br>
     * [apiToken = API 요청에 쓰일 토큰] <br>
     * @param request HttpServletRequest 객체
     * @param response HttpServletResponse 객체
     * @param modelMap ModelMap 객체
     */
    @RequestMapping(value = "/kmc/result", method = {RequestMethod.GET, RequestMethod.POST})
    public String kmcResult(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws Exception {
        log.info("[-] kmcResult request called");
        // Starts as the NO value and becomes Y only once both the record certificate and certNum
        // are present.
        String successYn = YesOrNo.NO.value();
        servletResponseUtil.setNoCache(response);
        log.info("kmc/result processing...");
        log.info("#################################");

        // 토큰값 여부 ? Y or N
        String isTokenVer = request.getParameter("isTokenVer");
        // API 호출에 사용할 토큰
        String apiToken = request.getParameter("apiToken");
        // callback url
        String redirectUrl = request.getParameter("redirectUrl");
        // 모바일 체크 여부
        String mobileYn = request.getParameter("mobileYn");
        // 19세 미성년 확인 여부
        String ageLimitYn = request.getParameter("ageLimitYn");
        // 호출한 본인 인증
        String type = request.getParameter("type");
        // callBackFunc is added only when sent. The other echoed parameters go into the model even
        // when null, so the result view always sees those keys.
        if (request.getParameter("callBackFunc") != null) {
            modelMap.addAttribute("callBackFunc", request.getParameter("callBackFunc"));
        }
        modelMap.addAttribute("redirectUrl", redirectUrl);
        modelMap.addAttribute("mobileYn", mobileYn);
        modelMap.addAttribute("ageLimitYn", ageLimitYn);
        modelMap.addAttribute("type", type);
        // A missing or empty isTokenVer selects the plain flow. Otherwise surrounding whitespace
        // is stripped so padded input still compares equal to YesOrNo.YES.value().
        if (EcoStringUtil.isEmpty(isTokenVer)) {
            isTokenVer = "N";
        } else {
            isTokenVer = isTokenVer.strip();
        }
        modelMap.addAttribute("isTokenVer", isTokenVer);
        log.info("isTokenVer : {}", isTokenVer);
        // The token flow cannot proceed without apiToken, so it stops early with RP01 and
        // successYn still at the NO value.
        if (YesOrNo.YES.value().equals(isTokenVer)) {
            if (EcoStringUtil.isEmpty(apiToken)) {
                String resultMessage = "잘못된 요청 입니다. [KMC-RP01]";
                modelMap.addAttribute("resultMessage", resultMessage);
                modelMap.addAttribute("successYn", successYn);
                return "thymeleaf/module/authme/kmc/kmcis_result";
            }
        }
        // Both values are trimmed when present. In the token flow rec_cert is later replaced by
        // the value from the token check, so this parameter only matters in the plain flow.
        String apiRecCert = request.getParameter("rec_cert") == null ? null : request.getParameter("rec_cert").trim();
        String certNum = request.getParameter("certNum") == null ? null : request.getParameter("certNum").trim();
        // 토큰 호출 버전일 경우
        if (YesOrNo.YES.value().equals(isTokenVer)) {
            // In the token flow both apiToken and certNum arrive encrypted and are decrypted
            // before use. The decrypted token is what is sent to the check.
            KmcEncrypt kmcEncrypt = new KmcEncrypt();
            // reqApiToken 복호화
            String reqApiToken = kmcEncrypt.decryptString(apiToken);
            // certNum 복호화
            certNum = kmcEncrypt.decryptString(certNum);
            KmcTokenAPIRequest tokenRequest = new KmcTokenAPIRequest(reqApiToken);
            KmvUserResultVo tokenValidRestCall;
            try {
                tokenValidRestCall = kmcService.checkToken(tokenRequest);
            } catch (BusinessException e) {
                log.error("KMC Token 응답 반환 실패", e);
                String errorCode = e.getErrorCode();
                String resultMessage;
                // Token-check failures become view messages rather than propagating. KMCAP_SV_01,
                // _02 and _03 map to RPV01, RPV02 and RPV03, and any other error code, including
                // null, maps to RPV04.
                if ("KMCAP_SV_01".equals(errorCode)) {
                    resultMessage = "인증 요청 중 오류가 발생했습니다. [KMC-RPV01]";
                } else if ("KMCAP_SV_02".equals(errorCode)) {
                    resultMessage = "KMC 인증 서버가 준비 중입니다. [KMC-RPV02]";
                } else if ("KMCAP_SV_03".equals(errorCode)) {
                    resultMessage = "KMC 인증 서버가 준비 중입니다. [KMC-RPV03]";
                } else {
                    resultMessage = "인증 요청 중 오류가 발생했습니다. [KMC-RPV04]";
                }
                modelMap.addAttribute("resultMessage", resultMessage);
                modelMap.addAttribute("successYn", successYn);
                return "thymeleaf/module/authme/kmc/kmcis_result";
            }
            // A null response gives RPV05, and a result code that KmcTokenResult.find does not
            // recognise gives RPV06.
            if (tokenValidRestCall == null) {
                String resultMessage = "인증 요청 중 오류가 발생했습니다. [KMC-RPV05]";
                modelMap.addAttribute("resultMessage", resultMessage);
                modelMap.addAttribute("successYn", successYn);
                return "thymeleaf/module/authme/kmc/kmcis_result";
            }
            KmcTokenResult tokenResult = KmcTokenResult.find(tokenValidRestCall.getResult_cd());
            if (tokenResult == null) {
                String resultMessage = "인증 요청 중 오류가 발생했습니다. [KMC-RPV06]";
                modelMap.addAttribute("resultMessage", resultMessage);
                modelMap.addAttribute("successYn", successYn);
                return "thymeleaf/module/authme/kmc/kmcis_result";
            } else {
                // Any recognised result other than SUCCESS shows that result's own message.
                if (!KmcTokenResult.SUCCESS.equals(tokenResult)) {
                    log.info(" KMC REQ TOKEN INVALID : {}", tokenResult.getMessage());
                    String resultMessage = tokenResult.getMessage();
                    modelMap.addAttribute("resultMessage", resultMessage);
                    modelMap.addAttribute("successYn", successYn);
                    return "thymeleaf/module/authme/kmc/kmcis_result";
                }
            }
            // Only after a successful check is the record certificate taken from the token
            // response.
            apiRecCert = tokenValidRestCall.getApiRecCert();
        }
        // Both values are required in either flow. If one is missing, the view gets RP02 and
        // successYn stays at the NO value.
        if (apiRecCert != null && certNum != null) {
            // successYn records that the inputs were present, not that they validated. The
            // validation outcome goes separately into validStatus.
            successYn = "Y";
            String rec_cert = apiRecCert.trim();
            KmcSimpleResponse kmcSimpleResponse = new KmcSimpleResponse.Builder(rec_cert, certNum).build();
            // Validity is the status KmcSimpleResponse derives from rec_cert and certNum. Only a
            // VALID status leads to fetching the certification result.
            boolean isValid = kmcSimpleResponse.getValidStatus() == KmcEncrypt.ValidStatus.VALID;
            if (isValid) {
                // kmc 인증 및 복호화 진행
                log.info("start getKmcCertificationResult");
                // The certification result is obtained from the encrypted parameter, turned into
                // JSON, encrypted again and exposed as encParam. An invalid status leaves encParam
                // out of the model.
                KmcResponse kmcResponse = KmcUtil.getKmcCertificationResult(kmcSimpleResponse.getEncParam());
                // json string 변환 후 암호화
                String encParamStr = KmcUtil.toEncryptJson(kmcResponse);
                // 수신받은 teb_cert - enc_param 정보
                modelMap.addAttribute("encParam", encParamStr);
            } else {
                log.info("KMC 인증 실패");
            }
            // These four attributes are set for both valid and invalid outcomes.
            modelMap.addAttribute("kCertNum", certNum);
            modelMap.addAttribute("validStatus", isValid);
            modelMap.addAttribute("certResult", kmcSimpleResponse.getCertResultYn());
            modelMap.addAttribute("resultMessage", kmcSimpleResponse.getResultMessage());
        } else {
            String resultMessage = "잘못된 요청 입니다. [KMC-RP02]";
            modelMap.addAttribute("resultMessage", resultMessage);
        }
        modelMap.addAttribute("successYn", successYn);
        return "thymeleaf/module/authme/kmc/kmcis_result";
    }

    /**
     * Inicis 본인인증 결과 처리
     * @param request HttpServletRequest 객체
     * @param response HttpServletResponse 객체
     * @param modelMap ModelMap 객체
     * @throws Exception 예외
     */
    @RequestMapping(value = "/inicis/result", method = RequestMethod.POST)
    public String InicisResult(HttpServletRequest request, HttpServletResponse response, ModelMap modelMap) throws Exception {
        log.info("[-] inicis result request called");
        servletResponseUtil.setNoCache(response);
        String resultCode = request.getParameter("resultCode");
        String resultMsg = request.getParameter("resultMsg");
        String authRequestUrl = request.getParameter("authRequestUrl");
        String txId = request.getParameter("txId");
        String token = request.getParameter("token");
        String callBackFunc = request.getParameter("callBackFunc");
        String redirectUrl = request.getParameter("redirectUrl");
        String mobileYn = request.getParameter("mobileYn");
        String ageLimitYn = request.getParameter("ageLimitYn");
        String type = request.getParameter("type");
        // Normalised so the view sees only Y or N: a value equal to YesOrNo.YES.value() becomes Y,
        // and null or anything else becomes N. ageLimitYn, by contrast, passes through unchanged.
        mobileYn = mobileYn == null ? "N" : (mobileYn.equals(YesOrNo.YES.value()) ? "Y" : "N");
        InicisCallResponse inicisCallResponse = new InicisCallResponse(resultCode, resultMsg, authRequestUrl, txId, token);
        // The raw provider fields are wrapped first, and the page-side parameters are then set on
        // the result object, so the view gets everything as one resultData attribute.
        InicisCallResultVo resultVo = InicisCallResultVo.of("ggdlibrary", inicisCallResponse);
        resultVo.setCallBackFunc(callBackFunc);
        resultVo.setMobileYn(mobileYn);
        resultVo.setRedirectUrl(redirectUrl);
        resultVo.setAgeLimitYn(ageLimitYn);
        resultVo.setType(type);
        modelMap.addAttribute("resultData", resultVo);
        return "thymeleaf/module/authme/inicis/inicis_result";
    }

    /**
     * 파라미터 필드를 flash attribute 로 담아 redirectUrl 로 리다이렉트합니다.
     * @param request 요청객체
     * @param response 응답객체
     * @param redirectAttributes 리다이렉트 처리 attributes
     * @return 이동될 redirect url
     * @throws Exception 예외
     */
    @RequestMapping(value = "/callback", method = RequestMethod.POST)
    public String callback(HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes) throws Exception {
        log.info("[-] callback request called");
        servletResponseUtil.setNoCache(response);

        // Checks run in a fixed order, and the first failure redirects to the error page with its
        // code AMC01 to AMC05, skipping the later checks.
        String authCorpTypeStr = request.getParameter("authCorpType");
        AuthMeType.AuthCorpType authCorpType = AuthMeType.AuthCorpType.find(authCorpTypeStr);
        if (authCorpType == null) {
            String msg = "본인인증 결과 처리 중 오류가 발생하였습니다. [AMC01]";
            return returnBadRequest(request, response, redirectAttributes, msg);
        }
        String authData = request.getParameter("authData");
        if (EcoStringUtil.isEmpty(authData)) {
            String msg = "본인인증 결과 처리 중 오류가 발생하였습니다. [AMC02]";
            return returnBadRequest(request, response, redirectAttributes, msg);
        }
        // certNum is required only when the provider is KMC.
        if (authCorpType == AuthMeType.AuthCorpType.KMC) {
            String kCertNum = request.getParameter("certNum");
            if (EcoStringUtil.isEmpty(kCertNum)) {
                String msg = "본인인증 결과 처리 중 오류가 발생하였습니다. [AMC03]";
                return returnBadRequest(request, response, redirectAttributes, msg);
            }
        }
        // 리다이렉트 URL
        String redirectUrl = request.getParameter("redirectUrl");
        if (EcoStringUtil.isEmpty(redirectUrl)) {
            String msg = "본인인증 결과 처리 중 오류가 발생하였습니다. [AMC04]";
            return returnBadRequest(request, response, redirectAttributes, msg);
        }
        // The redirect target must be relative or name the host this request was served on.
        // Anything else stops with AMC05 before any flash attribute is added.
        if (!isSameHostRedirect(redirectUrl, request.getServerName())) {
            String msg = "본인인증 결과 처리 중 오류가 발생하였습니다. [AMC05]";
            return returnBadRequest(request, response, redirectAttributes, msg);
        }
        // Copies at most seven parameters outside the skipped names, and skipped names do not use
        // up the count. For example, authCorpType, authData, redirectUrl and nine other parameters
        // leave nine copyable names, and only the first seven in enumeration order are flashed.
        int maxCount = 7;
        Enumeration<String> parameterNames = request.getParameterNames();
        while (parameterNames.hasMoreElements() && maxCount > 0) {
            String paramName = parameterNames.nextElement();
            // Names in this list are not copied one by one and do not count toward the limit.
            if ("authCorpType".equals(paramName) ||
                    "authData".equals(paramName) ||
                    "kCertNum".equals(paramName) ||
                    "redirectUrl".equals(paramName)
            ) {
                continue;
            } else {
                String paramValue = request.getParameter(paramName);
                redirectAttributes.addFlashAttribute(paramName, paramValue);
                maxCount--;
            }
        }
        // Regardless of the limit, the whole request is also turned into an AuthMeParam and
        // flashed, so the target page receives it after the redirect.
        AuthMeParam authMeParam = AuthMeParam.of(request);
        redirectAttributes.addFlashAttribute("authMeParam", authMeParam);
        log.debug(" redirectUrl : {}", redirectUrl);
        // The checked URL is used as given, including its query and fragment.
        return "redirect:" + redirectUrl;
    }

    /**
     * 리다이렉트 URL 이 상대 경로이거나 요청 호스트와 같은 호스트의 http(s) URL 인지 확인합니다.
     * @param redirectUrl 리다이렉트 URL
     * @param requestHost 요청 호스트
     * @return boolean true=허용, false=거부
     */
    private boolean isSameHostRedirect(String redirectUrl, String requestHost) {
        // Surrounding whitespace is removed and backslashes become slashes before parsing. So an
        // input such as \\host\path is judged as //host/path, which has an authority.
        String target = redirectUrl.strip().replace('\\', '/');
        // Cuts at the first ? or #, whichever comes earlier, so only scheme, authority and path
        // reach the parser. Without the cut, a query holding a space would raise
        // URISyntaxException.
        int cut = target.length();
        int queryIdx = target.indexOf('?');
        int fragmentIdx = target.indexOf('#');
        if (queryIdx >= 0) {
            cut = Math.min(cut, queryIdx);
        }
        if (fragmentIdx >= 0) {
            cut = Math.min(cut, fragmentIdx);
        }
        URI uri;
        try {
            // Anything the URI parser rejects is refused.
            uri = new URI(target.substring(0, cut));
        } catch (URISyntaxException e) {
            return false;
        }
        String scheme = uri.getScheme();
        // No scheme and no authority means a relative reference, e.g. /mypage or mypage, which is
        // allowed.
        if (scheme == null && uri.getRawAuthority() == null) {
            return true;
        }
        if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = uri.getHost();
        return host != null && host.equalsIgnoreCase(requestHost);
    }

    /**
     * 400 에러
     * @param request 요청 객체
     * @param response 응답 객체
     * @param redirectAttributes 리다이렉트 리퀘스트 속성
     * @param msg 에러페이지에 전달할 메세지
     * @return redirect path
     */
    private String returnBadRequest(HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes, String msg) {
        // Sets 400 in two places: a flash statusCode and message for the /error request after the
        // redirect, and the error attribute and status on the current request and response.
        servletResponseUtil.setNoCache(response);
        int code = HttpStatus.BAD_REQUEST.value();
        String errorPage = "/error";
        redirectAttributes.addFlashAttribute("statusCode", code);
        if (!EcoStringUtil.isEmpty(msg)) {
            // Stored URL-encoded in UTF-8, and handleError decodes it with EcoStringUtil.urlDecode
            // before rendering. A null or empty msg adds no message attribute.
            String encodedMsg = URLEncoder.encode(msg, StandardCharsets.UTF_8);
            redirectAttributes.addFlashAttribute("message", encodedMsg);
        }
        request.setAttribute("javax.servlet.error.status_code", code);
        response.setStatus(code);
        // The redirect goes to /error, which handleError serves. There the flash attributes arrive
        // as model attributes.
        return "redirect:" + errorPage;
    }

    /**
     * Both collaborators are injected through this constructor and kept in final fields.
     */
    public AuthMePageController(final ServletResponseUtil<RestResponse> servletResponseUtil, final KmcService kmcService) {
        this.servletResponseUtil = servletResponseUtil;
        this.kmcService = kmcService;
    }
}
