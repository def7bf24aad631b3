/*
 * Serves the user-facing page flows: signup steps, identity re-verification, find ID and find
 * password, password change, and the my-info edit page. Each handler reads request parameters,
 * flash attributes already in the Model, the session or the Principal, and returns a Thymeleaf
 * view name or a redirect. Signup steps 2 to 4 chain together by redirecting back one step with a
 * flash "msg" when a required value is missing. Step 4 and the check-authme proc decrypt the
 * identity payload "ada" through InicisUtil or KmcUtil, depending on "ate", and fill a UserDto.
 * The signup and edit handlers can also redirect to an external site, adding a target query and,
 * for edit, a JWT.
 */
package com.spring.eco.page.users;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.codeentity.RegionDto;
import com.spring.eco.domain.common.model.codeentity.RegionVo;
import com.spring.eco.domain.common.service.CommonService;
import com.spring.eco.domain.common.service.chaum.JwtTokenService;
import com.spring.eco.domain.user.model.auth.AuthMeParam;
import com.spring.eco.domain.user.model.code.AuthMeType;
import com.spring.eco.domain.user.model.user.SnsPageParam;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.domain.user.service.UserService;
import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.authme.inicis.client.InicisUserResultVo;
import com.spring.eco.global.infra.authme.inicis.model.DirectAgency;
import com.spring.eco.global.infra.authme.inicis.util.InicisUtil;
import com.spring.eco.global.infra.authme.kmc.model.KmcVo;
import com.spring.eco.global.infra.authme.kmc.utils.KmcUtil;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;
import org.springframework.web.servlet.support.RequestContextUtils;

@Controller
@RequestMapping(value = "/page/users")
public class UserPageController {
    private static final Logger log = LoggerFactory.getLogger(UserPageController.class);

    /**
     * Used in signup step 4 to look up an existing account by CI/DI, and in the edit flow to map
     * the logged-in user key and load private info.
     */
    private final UserService userService;
    private final CommonService commonService;
    /**
     * Used here only to mark responses as not cacheable before identity results or error redirects
     * are produced.
     */
    private final ServletResponseUtil<RestResponse> servletResponseUtil;
    /**
     * Issues the access token that the edit handler appends to the external my-info URL.
     */
    private final JwtTokenService jwtTokenService;

    @GetMapping("/signinf")
    public String signinf(Model model, HttpServletRequest request) {

        // Reads a request attribute, not a parameter, so the message only shows up when an earlier
        // handler in the same request set it, for example before a forward.
        String errorMessage = (String) request.getAttribute("errorMessage");
        if(errorMessage != null){
            model.addAttribute("errorMessage", errorMessage);
        }

        return "thymeleaf/users/signup-inf";
    }

    @GetMapping("/signup")
    public String signupPage(Model model, HttpServletRequest request, Principal principal) throws UnsupportedEncodingException {

        // A user who is already logged in skips signup and goes to the main page.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        if(loginUser != null){
            return "redirect:/page/main";
        }

        // 버전에 따라 분기
        if("v2".equals("v2")){
            // The "target" query value is appended to the external signup URL before the redirect.
            String newSignupUrl = "https://www.hanbit.example/ggl/join/join-step01";
            // target 붙이기
            newSignupUrl += "?target=ggcyber";
            return "redirect:" + newSignupUrl;
        }

        // An optional "msg" parameter is passed through EcoStringUtil.msgEncode before it goes
        // into the model, the same way as in the other pages here.
        String msg = request.getParameter("msg");
        if(!EcoStringUtil.isEmpty(msg)){
            String encodedMsg = EcoStringUtil.msgEncode(msg);
            model.addAttribute("msg", encodedMsg);
        }

        return "thymeleaf/users/signup-step1";
    }

    // 1단계 이후 동의 약관 체크 여부 검증
    @RequestMapping(value = "/signup/step2", method = {RequestMethod.GET, RequestMethod.POST})
    public String signSelectAgePage(Model model, HttpServletRequest request, RedirectAttributes redirectAttributes) throws UnsupportedEncodingException {

        String msg = request.getParameter("msg");
        if(!EcoStringUtil.isEmpty(msg)){
            String encodedMsg = EcoStringUtil.msgEncode(msg);
            model.addAttribute("msg", encodedMsg);
        }

        String agreeYn = request.getParameter("agreeYn");

        // Only the exact value "Y" counts as agreement; a missing value, "y" or "N" all send the
        // user back to step 1 with a flash message.
        if(!"Y".equals(agreeYn)) {
            redirectAttributes.addFlashAttribute("msg", "약관 동의가 필요합니다.");
            return "redirect:/page/users/signup";
        }

        return "thymeleaf/users/signup-step2";
    }

    // 2단계 이후 연령 선택 여부 검증
    @RequestMapping(value = "/signup/step3", method = {RequestMethod.GET, RequestMethod.POST})
    public String signAuthMePage(Model model, HttpServletRequest request, RedirectAttributes redirectAttributes) throws UnsupportedEncodingException {

        // AuthMeParam is built from the Model, which holds flash attributes after a redirect, so
        // it is non-empty only when another handler redirected here with identity data.
        AuthMeParam authMeParam = AuthMeParam.of(model);
        if(authMeParam.isEmpty()){
            String msg = request.getParameter("msg");
            if(!EcoStringUtil.isEmpty(msg)){
                String encodedMsg = EcoStringUtil.msgEncode(msg);
                model.addAttribute("msg", encodedMsg);
            }

            // On a direct visit the age choice comes from the request parameter, and any non-empty
            // value is accepted here; the strict Y/N check happens in step 4.
            String ageLimitYn = request.getParameter("ageLimitYn");
            if(EcoStringUtil.isEmpty(ageLimitYn)){
                redirectAttributes.addFlashAttribute("msg", "연령을 선택해 주세요.");
                return "redirect:/page/users/signup/step2";
            }else{
                model.addAttribute("ageLimitYn", ageLimitYn);
            }
        } else {
            // On a redirect with identity data, the age choice is expected as a flash attribute
            // next to the AuthMeParam, and is checked the same way as the parameter.
            String ageLimitYn = (String) model.getAttribute("ageLimitYn");

            if(EcoStringUtil.isEmpty(ageLimitYn)){
                redirectAttributes.addFlashAttribute("msg", "연령을 선택해 주세요.");
                return "redirect:/page/users/signup/step2";
            }else{
                model.addAttribute("ageLimitYn", ageLimitYn);
                model.addAttribute("authMeParam", authMeParam);
            }
        }

        return "thymeleaf/users/signup-step3";
    }

    // 3단계 이후 인증 정보 유효성 검증 및 데이터 수신
    @RequestMapping(value = "/signup/step4", method = {RequestMethod.GET, RequestMethod.POST})
    public String signUpInputPage(Model model, HttpServletRequest request, RedirectAttributes redirectAttributes) throws Exception {

        log.info("[-] signUpInputPage called");

        // "ate" chooses the decryptor ("I" or "K"), "ada" is the encrypted identity payload, and
        // "add1" is required only for "K".
        String authType1 = request.getParameter("ate");
        String authType2 = request.getParameter("atp");
        String authData = request.getParameter("ada");
        String ageLimitYn = request.getParameter("ageLimitYn");
        String kCertNum = request.getParameter("add1");

        // Every check below sets one flag instead of returning at once, so each problem gets its
        // own log line before a single redirect back to step 3.
        boolean redirectRequired = false;

        if(EcoStringUtil.isEmpty(authType1)){
            // 기본값이 없는 경우 체크
            redirectRequired = true;
            log.warn("/signup/step4 => authType1 is empty");
        }else{
            // authType1 이 I 혹은 K 인지 체크
            if(!"I".equals(authType1) && !"K".equals(authType1)){
                redirectRequired = true;
                log.warn("/signup/step4 => authType1 is invalid : {}", authType1);
            }else if("K".equals(authType1) && EcoStringUtil.isEmpty(kCertNum)){
                // KMC 일 경우 kCertNum 체크
                redirectRequired = true;
                log.warn("/signup/step4 => add1 is empty");
            }
        }

        if(EcoStringUtil.isEmpty(authData)){
            redirectRequired = true;
            log.warn("/signup/step4 => authData is empty");
        }

        if(EcoStringUtil.isEmpty(ageLimitYn)){
            redirectRequired = true;
            log.warn("/signup/step4 => ageLimitYn is empty");
        }else{
            // ageLimitYn must be exactly "Y" or "N", because step 4 later branches on "N" to run
            // the duplicate-account lookup.
            if(!"Y".equals(ageLimitYn) && !"N".equals(ageLimitYn)){
                redirectRequired = true;
                log.warn("/signup/step4 => ageLimitYn is invalid : {}", ageLimitYn);
            }
        }

        if(redirectRequired){
            redirectAttributes.addFlashAttribute("msg", "잘못된 접근 입니다.");
            return "redirect:/page/users/signup/step3";
        }

        // 인증 정보 파싱
        String parsingFailMsg = "페이지 준비 중 오류가 발생했습니다.";
        // UserDto collects the decrypted identity fields and, after CI/DI are removed, becomes the
        // "userInfo" model attribute for the input form.
        UserDto userDto = new UserDto();
        userDto.setCbAgeLimitYn(ageLimitYn);
        String ci = null;
        String di = null;

        if("I".equals(authType1)){
            log.info("step4 Inicis called ");
            // Inicis 인증
            InicisUserResultVo decData = null;
            try {
                // Each of the seven checked crypto and JSON exceptions is logged with its message
                // and turned into a plain Exception with the same generic text, so the caller
                // cannot tell them apart.
                decData = InicisUtil.toDecryptJsonStr(authData);
            } catch (InvalidAlgorithmParameterException e) {
                log.error("InicisUtil InvalidAlgorithmParameterException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (NoSuchPaddingException e) {
                log.error("InicisUtil NoSuchPaddingException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (IllegalBlockSizeException e) {
                log.error("InicisUtil IllegalBlockSizeException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (NoSuchAlgorithmException e) {
                log.error("InicisUtil NoSuchAlgorithmException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (BadPaddingException e) {
                log.error("InicisUtil BadPaddingException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (InvalidKeyException e) {
                log.error("InicisUtil InvalidKeyException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (JsonProcessingException e) {
                log.error("InicisUtil JsonProcessingException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            }

            String providerDevCd = decData.getProviderDevCd();
            String userName = decData.getUserName();
            String userPhone = decData.getUserPhone();
            String userBirthday = decData.getUserBirthday();
            // The Inicis branch fills only CI; DI stays null, so an "N" lookup later gets a null
            // DI for this method.
            ci = decData.getUserCi();

            // Only whether CI is present is logged, never its value.
            if(!EcoStringUtil.isEmpty(ci)){
                log.info("step4 Inicis ci is exist ");
            }else{
                log.info("step4 Inicis ci is not exist ");
            }

            userDto.setCbUserName(userName);
            userDto.setCbPhoneNum(userPhone);
            userDto.setCbUserBirth(userBirthday);

            // 인증타입은 이니시스 인증솔루션의 경우 KMC가 아닌 실제 본인확인을 받은 인증사(ex.SKT,KKT,LGU,KAKO 등등)을 기록
            DirectAgency directAgency = DirectAgency.find(providerDevCd);
            // The provider code must map to a DirectAgency and then to an AuthMeType; either
            // lookup failing stops the page with the generic parsing error.
            if(directAgency == null){
                log.error("InicisUtil DirectAgency is null : {}", providerDevCd);
                throw new Exception(parsingFailMsg);
            }
            AuthMeType authMeType = AuthMeType.of(directAgency);
            if(authMeType == null){
                log.error("InicisUtil AuthMeType is null : {}", directAgency);
                throw new Exception(parsingFailMsg);
            }
            // The stored auth type is the code of the agency that did the verification, taken from
            // the decrypted provider code.
            userDto.setCbAuthMeType(authMeType.getCode());

        }else{
            // KMC 인증
            log.info("step4 Kmc called ");
            // Unlike InicisUtil above, KmcUtil is called without a catch, so its exceptions leave
            // this method unchanged, through the declared "throws Exception".
            KmcVo kmcVo = KmcUtil.toDecryptJson(authData);

            String userName = kmcVo.getName();
            String userPhone = kmcVo.getPhoneNo();
            String userBirthday = kmcVo.getBirthDay();
            String userGender = kmcVo.getGender();
            // Maps the gender code to the stored form: "0" becomes "M", "1" becomes "W", and
            // anything else, null included, becomes an empty string.
            userGender = "0".equals(userGender) ? "M" : "1".equals(userGender) ? "W" : "";
            String certMet = kmcVo.getCertMet();
            AuthMeType authMeType = AuthMeType.of(certMet);

            userDto.setCbUserName(userName);
            userDto.setCbPhoneNum(userPhone);
            userDto.setCbUserBirth(userBirthday);
            userDto.setCbUserGender(userGender);

            ci = kmcVo.getCi();
            di = kmcVo.getDi();

            if(EcoStringUtil.isEmpty(ci)){
                log.info("step4 Kmc ci is not exist ");
            }else{
                log.info("step4 Kmc ci is exist ");
            }

            if(EcoStringUtil.isEmpty(di)){
                log.info("step4 Kmc di is not exist ");
            }else{
                log.info("step4 Kmc di is exist ");
            }

            // The AuthMeType from certMet is checked only after the name, phone, birth and gender
            // fields are set; a null type still aborts with the generic error.
            if(authMeType == null){
                log.error("KmcUtil AuthMeType is null : {}", certMet);
                throw new Exception(parsingFailMsg);
            }
            userDto.setCbAuthMeType(authMeType.getCode());
        }

        log.info("step4 auth parsing success ");

        // 연령 제한이 없는 본인 인증일 경우 CI DI 로 기가입된 ID가 있는지 조회
        if("N".equals(ageLimitYn)){
            // Only the "N" age choice runs the duplicate-account lookup; for "Y" the flow goes
            // straight to the input form.
            log.info("step4 ageLimitYn is N ");

            // CI and DI are put on the DTO only for the duration of the lookup below.
            userDto.setCbAuthCi(ci);
            userDto.setCbAuthDi(di);

            BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder().data(userDto).build();
            UserVo vo = null;
            try{
                vo = userService.findUserByCiDi(baseDto);
            }catch(BusinessException e){
                // A BusinessException flagged returnPage is shown on the complete page with its
                // message and an empty uid; any other BusinessException is thrown on.
                boolean returnPage = e.isReturnPage();
                if(returnPage){
                    String msg = e.getMessage();
                    redirectAttributes.addFlashAttribute("msg", msg);
                    redirectAttributes.addFlashAttribute("uid", "");
                    return "redirect:/page/users/signup/complete";
                }else{
                    throw e;
                }
            }
            log.info("step4 findUserByCiDi success ");

            // 조회된 ID 가 있는 경우 /signup/complete페이지로 안가입 사유(기가입된 ID가 존재합니다.) 리턴
            // 조회된 ID 가 없는 경우 회원가입 페이지로 이동
            userDto.setCbAuthCi(null);
            // Together with the line above, removes CI and DI after the lookup, so the "userInfo"
            // model attribute sent to the view carries neither.
            userDto.setCbAuthDi(null);

            // A match counts only when the result has a non-empty user ID; a null result or an
            // empty ID means the user goes on to the signup form.
            if(vo != null && !EcoStringUtil.isEmpty(vo.getCbUserId())){
                String userId = vo.getCbUserId();

                // ID 블라인드 처리
                userId = EcoStringUtil.blurId(userId);
                // The ID is masked with EcoStringUtil.blurId before it goes into the flash
                // attributes, so the complete page shows only the masked form.
                String msg = "한빛누리터 가입 이력이 존재합니다.";
                redirectAttributes.addFlashAttribute("msg", msg);
                redirectAttributes.addFlashAttribute("uid", userId);
                return "redirect:/page/users/signup/complete";
            }
        }

        // The encrypted payload is passed to the form as received, so the next submission can send
        // the same identity data again.
        model.addAttribute("authData", authData);
        model.addAttribute("userInfo", userDto);

        log.info("[-] signUpInputPage end");
        return "thymeleaf/users/signup-step4";
    }

    @RequestMapping(value = "/signup/complete", method = {RequestMethod.GET, RequestMethod.POST})
    public String signupCompletePage(Model model, HttpServletRequest request) throws UnsupportedEncodingException {

        // 플래시 속성 msg, uid
        Map<String, ?> flashMap = RequestContextUtils.getInputFlashMap(request);

        // getInputFlashMap returns null when the request did not come from a redirect with flash
        // attributes, so this block runs only after such a redirect.
        if(flashMap != null){
            String msg = (String) flashMap.get("msg");
            String uid = (String) flashMap.get("uid");

            if(!EcoStringUtil.isEmpty(msg)){
                String encodedMsg = EcoStringUtil.msgEncode(msg);
                model.addAttribute("msg", encodedMsg);
            }

            if(!EcoStringUtil.isEmpty(uid)){
                model.addAttribute("uid", uid);
            }
        }

        // A "msg" request parameter is added after the flash message under the same key, so it
        // replaces it. Example: flash msg "A" plus ?msg=B shows the encoded "B".
        if(request.getParameter("msg") != null){
            String msg = request.getParameter("msg");
            String encodedMsg = EcoStringUtil.msgEncode(msg);
            model.addAttribute("msg", encodedMsg);
        }

        return "thymeleaf/users/signup-result";
    }

    @GetMapping("/check-password")
    public String myEditPage(Principal principal) {
        return "thymeleaf/users/myinfo";
    }

    @RequestMapping(value = "/check-authme", method = {RequestMethod.GET, RequestMethod.POST})
    public String checkAuthMePage(Model model, HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes, Principal principal) {

        // As in signup step 3, a non-empty AuthMeParam means flash data arrived from a redirect
        // and the page renders the returned identity data.
        AuthMeParam authMeParam = AuthMeParam.of(model);
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
        // A missing login is reported as a BusinessException rather than a redirect, because the
        // age flag below comes from the login.
        if(loginUser == null) {
            throw new BusinessException("로그인 정보가 없습니다.");
        }
        YesOrNo ageLimitYn = loginUser.getAgeLimitYn();

        if(authMeParam.isEmpty()) {
            String msg = request.getParameter("msg");
            if(!EcoStringUtil.isEmpty(msg)){
                String encodedMsg = EcoStringUtil.msgEncode(msg);
                model.addAttribute("msg", encodedMsg);
            }

            String type = request.getParameter("type");

            if(!EcoStringUtil.isEmpty(type)) {
                model.addAttribute("type", type);
            }

            // The age flag comes from the login, not from the request, and is passed as its
            // value() form for the view.
            model.addAttribute("ageLimitYn", ageLimitYn.value());
        }else{
            // On the redirect path a missing or empty flash "type" defaults to "a", which is the
            // same default the proc handler uses.
            String type = (model.getAttribute("type") != null) ? (String) model.getAttribute("type") : null;
            if(EcoStringUtil.isEmpty(type)) {
                type = "a";
                model.addAttribute("type", type);
            }

            model.addAttribute("authMeParam", authMeParam);
            model.addAttribute("ageLimitYn", ageLimitYn.value());
        }

        return "thymeleaf/users/check-authme";
    }

    @RequestMapping(value = "/check-authme/proc", method = RequestMethod.POST)
    public String checkAuthMeProc(Model model, HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes) throws Exception {

        // Marks this response as not cacheable because it renders decrypted identity results.
        servletResponseUtil.setNoCache(response);

        String authType1 = request.getParameter("ate");
        String authType2 = request.getParameter("atp");
        String authData = request.getParameter("ada");
        String kCertNum = request.getParameter("add1");
        String type = request.getParameter("type");
        String ageLimitYn = request.getParameter("ageLimitYn");

        boolean redirectRequired = false;

        // Same ate/add1/ada checks as signup step 4, but ageLimitYn is not checked here, and
        // failures go back to the check-authme page.
        if(EcoStringUtil.isEmpty(authType1)){
            // 기본값이 없는 경우 체크
            redirectRequired = true;
            log.debug("/check-authme/proc => authType1 is empty");
        }else{
            // authType1 이 I 혹은 K 인지 체크
            if(!"I".equals(authType1) && !"K".equals(authType1)){
                redirectRequired = true;
                log.debug("/check-authme/proc => authType1 is invalid : {}", authType1);
            }else if("K".equals(authType1) && EcoStringUtil.isEmpty(kCertNum)){
                    // KMC 일 경우 kCertNum 체크
                redirectRequired = true;
                log.debug("/check-authme/proc => add1 is empty");
            }
        }

        if(EcoStringUtil.isEmpty(authData)){
            redirectRequired = true;
            log.debug("/check-authme/proc => authData is empty");
        }

        if(redirectRequired) {
            redirectAttributes.addFlashAttribute("msg", "잘못된 접근 입니다.");
            return "redirect:/page/users/check-authme";
        }

        // 인증 정보 파싱
        String parsingFailMsg = "페이지 준비 중 오류가 발생했습니다.";
        UserDto userDto = new UserDto();
        String ci = null;
        String di = null;

        // Decryption and mapping follow the same rules as signup step 4: Inicis fills CI only, KMC
        // fills CI and DI, and any mapping failure throws the generic error.
        if("I".equals(authType1)){
            // Inicis 인증
            InicisUserResultVo decData = null;
            try {
                decData = InicisUtil.toDecryptJsonStr(authData);
            } catch (InvalidAlgorithmParameterException e) {
                log.error("InicisUtil InvalidAlgorithmParameterException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (NoSuchPaddingException e) {
                log.error("InicisUtil NoSuchPaddingException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (IllegalBlockSizeException e) {
                log.error("InicisUtil IllegalBlockSizeException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (NoSuchAlgorithmException e) {
                log.error("InicisUtil NoSuchAlgorithmException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (BadPaddingException e) {
                log.error("InicisUtil BadPaddingException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (InvalidKeyException e) {
                log.error("InicisUtil InvalidKeyException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            } catch (JsonProcessingException e) {
                log.error("InicisUtil JsonProcessingException : {}", e.getMessage());
                throw new Exception(parsingFailMsg);
            }

            String providerDevCd = decData.getProviderDevCd();
            String userName = decData.getUserName();
            String userPhone = decData.getUserPhone();
            String userBirthday = decData.getUserBirthday();
            ci = decData.getUserCi();

            userDto.setCbUserName(userName);
            userDto.setCbPhoneNum(userPhone);
            userDto.setCbUserBirth(userBirthday);

            // 인증타입은 이니시스 인증솔루션의 경우 KMC가 아닌 실제 본인확인을 받은 인증사(ex.SKT,KKT,LGU,KAKO 등등)을 기록
            DirectAgency directAgency = DirectAgency.find(providerDevCd);
            // A provider code with no DirectAgency, or an agency with no AuthMeType, stops the
            // request with the generic message.
            if(directAgency == null){
                log.error("InicisUtil DirectAgency is null : {}", providerDevCd);
                throw new Exception(parsingFailMsg);
            }
            AuthMeType authMeType = AuthMeType.of(directAgency);
            if(authMeType == null){
                log.error("InicisUtil AuthMeType is null : {}", directAgency);
                throw new Exception(parsingFailMsg);
            }
            userDto.setCbAuthMeType(authMeType.getCode());

            if(DirectAgency.KAKAO == directAgency) {
                // KAKAO ci 존재 여부 체크
                log.info("KAKAO ci : {}", EcoStringUtil.isEmpty(ci) ? "not exist" : "exist");
            }
        }else{
            // KMC 인증
            KmcVo kmcVo = KmcUtil.toDecryptJson(authData);

            String userName = kmcVo.getName();
            String userPhone = kmcVo.getPhoneNo();
            String userBirthday = kmcVo.getBirthDay();
            String userGender = kmcVo.getGender();
            userGender = "0".equals(userGender) ? "M" : "1".equals(userGender) ? "W" : "";
            String certMet = kmcVo.getCertMet();
            AuthMeType authMeType = AuthMeType.of(certMet);

            userDto.setCbUserName(userName);
            userDto.setCbPhoneNum(userPhone);
            userDto.setCbUserBirth(userBirthday);
            userDto.setCbUserGender(userGender);

            ci = kmcVo.getCi();
            di = kmcVo.getDi();

            // A certMet value with no matching AuthMeType aborts after the user fields are set, as
            // in step 4.
            if(authMeType == null){
                log.error("KmcUtil AuthMeType is null : {}", certMet);
                throw new Exception(parsingFailMsg);
            }
            userDto.setCbAuthMeType(authMeType.getCode());
        }

        // Only the auth type code taken from the decrypted data reaches the view; the name, phone
        // and CI stay in the local DTO.
        String authMeType = userDto.getCbAuthMeType();

        // Only "m" is kept; any other value, empty or null included, becomes "a". Example:
        // type="x" gives "a", type="m" stays "m".
        if(EcoStringUtil.isEmpty(type) || !"m".equals(type)) {
            type = "a";
        }

        model.addAttribute("authData", authData);
        model.addAttribute("authMeType", authMeType);
        model.addAttribute("requestType", type);
        // ageLimitYn is copied from the request parameter as received, next to the original
        // encrypted payload.
        model.addAttribute("ageLimitYn", ageLimitYn);

        return "thymeleaf/users/check-authme-result";
    }

    @RequestMapping(value = "/change-password", method = RequestMethod.GET)
    public String changePasswordPage(Model model, HttpServletRequest request, HttpServletResponse response,
                                                     RedirectAttributes redirectAttributes) {

        // The optional "type" parameter is passed to the view only when it is non-empty.
        String type = request.getParameter("type");
        if(!EcoStringUtil.isEmpty(type)){
            model.addAttribute("type", type);
        }

        String msg = request.getParameter("msg");
        if(!EcoStringUtil.isEmpty(msg)){
            String encodedMsg = EcoStringUtil.msgEncode(msg);
            model.addAttribute("msg", encodedMsg);
        }

        // The Referer header becomes the view's return target; when the header is absent or empty
        // it falls back to the main page path.
        String referer = request.getHeader("Referer");
        if(EcoStringUtil.isEmpty(referer)) {
            model.addAttribute("referer", "/page/main");
        }else{
            model.addAttribute("referer", referer);
        }

        return "thymeleaf/users/change-password";
    }

    @RequestMapping(value = "/private-agree", method = RequestMethod.GET)
    public String privateAgreePage(Model model, HttpServletRequest request,
                                   RedirectAttributes redirectAttributes) {

        // Renders the agreement page, with an optional encoded "msg" as in the other pages.
        String msg = request.getParameter("msg");
        if(!EcoStringUtil.isEmpty(msg)){
            String encodedMsg = EcoStringUtil.msgEncode(msg);
            model.addAttribute("msg", encodedMsg);
        }

        return "thymeleaf/users/private-agree";
    }

    @RequestMapping(value = "/edit", method = {RequestMethod.GET, RequestMethod.POST})
    public String userEditPage(HttpSession session, HttpServletRequest request, HttpServletResponse response, Principal principal, RedirectAttributes redirectAttributes, Model model) throws IOException {

        // The login may be null here; the external redirect below still happens, just without a
        // token.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        // 버전에 따라 분기
        if("v2".equals("v2")){
            // The external my-info URL gets a fixed target query before any token is added.
            String newMyInfoUrl = "https://www.hanbit.example/ggl/mypage/mypage-pwcheck";
            newMyInfoUrl += "?target=ggcybermy";
            // 사용자 정보 붙이기
            if(loginUser != null){
                // The internal user key is mapped to a separate key for the external site; the
                // region key decides the isDomin flag: YES when present, NO when null.
                Long newUserKey = userService.findNewUserKeyByCbUserKey(loginUser.getUuid());
                Long regionKey = loginUser.getRegionKey();
                YesOrNo isDomin = regionKey != null ? YesOrNo.YES : YesOrNo.NO;
                // 내정보는 2일까지만 유지
                long expireMillis = 2 * 24 * 60 * 60 * 1000;
                // 신규 사용자 키가 있을 때만 토큰 부착
                if(newUserKey != null){
                    // The token is attached only when the mapped key exists. Its lifetime is
                    // 2*24*60*60*1000 = 172,800,000 ms, two days, which fits in int before it
                    // widens to long.
                    String accessToken = jwtTokenService.generateCyberAccessTokenV2(newUserKey, isDomin, expireMillis);
                    newMyInfoUrl += "&token=" + accessToken;
                }
            }

            // The response is sent directly, and null is returned so that Spring does not resolve
            // a view for a response that is already committed.
            response.sendRedirect(newMyInfoUrl);
            return null;
        }


        boolean isReturnRequest = false;

        // A SnsPageParam flash attribute marks a return from an SNS step; then the udt_state
        // session check below is skipped, whether the param is valid or not.
        SnsPageParam snsPageParam = (SnsPageParam) model.getAttribute("snsPageParam");
        if(snsPageParam != null){

            if(snsPageParam.isValidParam()) {
                // A valid SNS return puts its sns code, id and return target on the model; an
                // invalid one gets the UE01 error message instead.
                model.addAttribute("snsType", snsPageParam.getSns().getCode());
                model.addAttribute("snsUniqId", snsPageParam.getSnsId());
                model.addAttribute("referer", snsPageParam.getReturnReferer());
            } else {
                model.addAttribute("errorMessage", "잘못된 요청입니다. [UE01]");
            }
            isReturnRequest = true;
        }

        if(!isReturnRequest){
            // Without an SNS return, the session "udt_state" must be present, non-empty and equal
            // to the "udtState" request parameter; any mismatch sends the user back to password
            // check.
            if(session.getAttribute("udt_state") == null){
                return "redirect:/page/users/check-password";
            }

            String sessionUdtState = (String) session.getAttribute("udt_state");
            if(EcoStringUtil.isEmpty(sessionUdtState)){
                log.info("udt_state is empty");
                return "redirect:/page/users/check-password";
            }

            String requestUdtState = request.getParameter("udtState");
            if(EcoStringUtil.isEmpty(requestUdtState) || !sessionUdtState.equals(requestUdtState)){
                log.info("udt_state is not equal");
                return "redirect:/page/users/check-password";
            }

            // udt_state 가 일치하면 세션에서 제거
            session.removeAttribute("udt_state");
        }

        // This login check comes after the udt_state check, so a missing login is also sent to the
        // password check page.
        if(loginUser == null) {
            return "redirect:/page/users/check-password";
        }

        boolean isRequiredAuthMe = false;
        YesOrNo authMeYn = loginUser.getAuthMeYn();
        YesOrNo parentAuthMeYn = loginUser.getParentAuthmeYn();
        // Re-verification is required only when both the user's own flag and the parent flag are
        // NO; either one being YES is enough to continue.
        if(YesOrNo.NO == authMeYn && YesOrNo.NO == parentAuthMeYn) {
            isRequiredAuthMe = true;
        }

        YesOrNo ageLimitYn = loginUser.getAgeLimitYn();

        if(isRequiredAuthMe) {
            String msg = "내정보를 수정하기 위해서는 본인인증이 필요합니다.";
            // Age-limited accounts get the parent wording prefixed to the same message.
            if(ageLimitYn == YesOrNo.YES) {
                msg = "부모님의 " + msg;
            }

            // Flash "type" "a" and the message are what checkAuthMePage reads on the redirect.
            redirectAttributes.addFlashAttribute("type", "a");
            redirectAttributes.addFlashAttribute("msg", msg);

            return "redirect:/page/users/check-authme";
        }

        UserDto userDto = new UserDto();
        // The lookup is keyed only by the logged-in user's uuid, so a user can load only their own
        // private info.
        userDto.setCbUserKey(loginUser.getUuid());
        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder().data(userDto).build();

        UserVo userVo = userService.getUserPrivateInfo(baseDto);

        // A null result sends the user back to password check instead of rendering an empty form.
        if(userVo == null) {
            return "redirect:/page/users/check-password";
        }else{
            model.addAttribute("user", userVo);
        }

        RegionDto regionDto = new RegionDto();
        // An empty RegionDto is wrapped as the query, and the resulting region list fills the
        // region choices on the edit form.
        BaseDto<RegionDto> regionBase = BaseDto.<RegionDto>builder().data(regionDto).build();
        List<RegionVo> regionVoList = commonService.getRegionList(regionBase);
        model.addAttribute("regionList", regionVoList);

        return "thymeleaf/users/userinfo";
    }

    /**
     * Builds an error redirect: the response is marked not cacheable, the 400 status goes into
     * flash attributes and onto the request and response, and any message is URL-encoded as UTF-8
     * first.
     */
    private String returnBadRequest(HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes, String msg) {
        servletResponseUtil.setNoCache(response);

        int code = HttpStatus.BAD_REQUEST.value();
        String errorPage = "/error";

        redirectAttributes.addFlashAttribute("statusCode", code);
        if (!EcoStringUtil.isEmpty(msg)) {
            final String encodedMessage = URLEncoder.encode(msg, StandardCharsets.UTF_8);
            redirectAttributes.addFlashAttribute("message", encodedMessage);
        }

        // Sets the servlet error status attribute on the request next to the response status,
        // before the redirect view name is returned.
        request.setAttribute(RequestDispatcher.ERROR_STATUS_CODE, code);
        response.setStatus(code);

        return "redirect:" + errorPage;
    }

    @GetMapping("/find-id")
    public String idFindPage(Model model, HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes, Principal principal) {

        // As in the other auth pages, identity data in flash attributes switches the page into
        // result mode.
        AuthMeParam authMeParam = AuthMeParam.of(model);

        if (!authMeParam.isEmpty()) {

            String mdAgeLimitYn = (String) model.getAttribute("ageLimitYn");
            String amAgeLimitYn = authMeParam.getAgeLimitYn();
            // Picks the age flag in this order: the model attribute, then the AuthMeParam value,
            // else "E". Example: both empty gives "E"; model "N" wins over param "Y".
            String ageLimitYn = "E";

            if (!EcoStringUtil.isEmpty(mdAgeLimitYn)) {
                ageLimitYn = mdAgeLimitYn;
            } else if (!EcoStringUtil.isEmpty(amAgeLimitYn)) {
                ageLimitYn = amAgeLimitYn;
            }

            model.addAttribute("ageLimitYn", ageLimitYn);
            model.addAttribute("authMeParam", authMeParam);
        }

        return "thymeleaf/users/findid";
    }

    @GetMapping("/find-id1")
    public String idFind1Page() {
        return "thymeleaf/users/findid1";
    }

    @GetMapping("/find-id2")
    public String idFind2Page() {
        return "thymeleaf/users/findid2";
    }


    @GetMapping("/find-pw")
    public String pwFindPage(Model model, HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes, Principal principal) {

        // Same flash-driven result mode as find-id: ageLimitYn comes from the model, then
        // AuthMeParam, else "E".
        AuthMeParam authMeParam = AuthMeParam.of(model);

        if (!authMeParam.isEmpty()) {

            String mdAgeLimitYn = (String) model.getAttribute("ageLimitYn");
            String amAgeLimitYn = authMeParam.getAgeLimitYn();
            String ageLimitYn = "E";

            if (!EcoStringUtil.isEmpty(mdAgeLimitYn)) {
                ageLimitYn = mdAgeLimitYn;
            } else if (!EcoStringUtil.isEmpty(amAgeLimitYn)) {
                ageLimitYn = amAgeLimitYn;
            }

            model.addAttribute("ageLimitYn", ageLimitYn);
            model.addAttribute("authMeParam", authMeParam);
        }

        return "thymeleaf/users/findpw";
    }

    @GetMapping("/find-pw1")
    public String pwFind1Page() {
        return "thymeleaf/users/findpw1";
    }

    @GetMapping("/find-pw2")
    public String pwFind2Page() {
        return "thymeleaf/users/findpw2";
    }


    /**
     * All four collaborators come in through this constructor and are held in final fields, so
     * Spring supplies them by constructor injection.
     */
    public UserPageController(final UserService userService, final CommonService commonService, final ServletResponseUtil<RestResponse> servletResponseUtil, final JwtTokenService jwtTokenService) {
        this.userService = userService;
        this.commonService = commonService;
        this.servletResponseUtil = servletResponseUtil;
        this.jwtTokenService = jwtTokenService;
    }
}
