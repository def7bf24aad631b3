/*
 * Runs social sign-in through four providers (Apple, Facebook, Naver, Kakao) and a final mobile
 * hand-off step. Each start handler stores a random state in the session and redirects to the
 * provider's authorize URL. The matching result handler checks that state, exchanges the returned
 * code for a token or profile through the provider's service, stores the provider user id with
 * SessionUtil and renders a result template. The Apple, Naver and Kakao start handlers first send
 * every request to an external portal login page, because their guard compares two equal literals.
 * In the mobile flow, a SnsPageParam kept in the session makes the result handler issue a one-time
 * page state, which the /callback handler must see together with a same-host return URI and the
 * session's SNS id before it redirects.
 */
package com.spring.eco.page.users;

import com.spring.eco.domain.user.model.code.SNS;
import com.spring.eco.domain.user.model.user.SnsPageParam;
import com.spring.eco.domain.user.service.AppleService;
import com.spring.eco.domain.user.service.FacebookService;
import com.spring.eco.domain.user.service.KakaoService;
import com.spring.eco.domain.user.service.NaverService;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.error.exception.UnauthorizedException;
import com.spring.eco.global.infra.restapi.model.HttpRequestParam;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.sns.apple.model.response.AppleProfileResponse;
import com.spring.eco.global.infra.sns.apple.util.AppleApiUtil;
import com.spring.eco.global.infra.sns.facebook.consts.FacebookAPIHost;
import com.spring.eco.global.infra.sns.facebook.consts.FacebookAPIPath;
import com.spring.eco.global.infra.sns.facebook.model.response.FacebookProfileResponse;
import com.spring.eco.global.infra.sns.facebook.model.response.FacebookTokenResponse;
import com.spring.eco.global.infra.sns.facebook.util.FacebookApiUtil;
import com.spring.eco.global.infra.sns.kakao.consts.KakaoLoginGrant;
import com.spring.eco.global.infra.sns.kakao.model.KakaoAccount;
import com.spring.eco.global.infra.sns.kakao.model.request.KakaoTokenRequest;
import com.spring.eco.global.infra.sns.kakao.model.response.KakaoTokenResponse;
import com.spring.eco.global.infra.sns.kakao.util.KakaoApiUtil;
import com.spring.eco.global.infra.sns.naver.consts.NaverLoginGrant;
import com.spring.eco.global.infra.sns.naver.model.request.TokenRequest;
import com.spring.eco.global.infra.sns.naver.model.response.NaverProfileResponse;
import com.spring.eco.global.infra.sns.naver.model.response.TokenResponse;
import com.spring.eco.global.infra.sns.naver.util.NaverApiUtil;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.EnvironmentUtil;
import com.spring.eco.global.utils.spring.ServletRequestUtil;
import com.spring.eco.global.utils.spring.ServletResponseUtil;
import com.spring.eco.global.utils.spring.SessionUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.RequiredArgsConstructor;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * Every handler lives under /page/sns/login. Lombok builds the constructor that injects the final
 * fields below.
 */
@Controller
@RequestMapping(path="/page/sns/login")
@RequiredArgsConstructor
public class SnsLoginPageController {

	private static final Logger log = LoggerFactory.getLogger(SnsLoginPageController.class);
	
	/**
	 * Supplies the client ids, client secrets and Apple key settings that the handlers read on
	 * each request.
	 */
	private final EnvironmentUtil env;
	private final NaverService naverService;
	private final FacebookService facebookService;
	private final KakaoService kakaoService;
	private final AppleService appleService;
	/**
	 * Used only by the two error helpers at the end, to mark their responses as not cacheable.
	 */
	private final ServletResponseUtil<RestResponse> servletResponseUtil;
	
	/**
	 * Starts the Apple login. The browser leaves through a redirect, so the method writes no view.
	 */
	@GetMapping("/apple")
	public void appleLogin(HttpServletRequest request, HttpServletResponse response,
			HttpSession session) throws IOException {

		// Both operands are the same literal, so this branch is taken on every request: the client
		// is redirected to the portal login page and the method returns.
		if("v2".equals("v2")) {
			// 신규 회원가입 페이지 호출 URL
			String newLoginUrl = "https://www.sso-portal.example/ggl/login";
			// The portal receives its target as a query parameter appended to the base login URL.
			newLoginUrl += "?target=ggcyber";
			
			response.sendRedirect(newLoginUrl);
			return;
		}
		
		// The callback URI joins the current service URL to the path mapped by appleLoginCallback,
		// so the provider's redirect lands on that handler.
		String clientId = env.getAppleClientId();
		String serviceURL = ServletRequestUtil.getServiceURL(request);
		String redirectUri = "/page/sns/login/apple/result";
		String callBackURI = serviceURL + redirectUri;
		String state = AppleApiUtil.createState();

		// Stored under the plain key "state", which the Naver flow also uses, so starting one of
		// those two flows replaces the other's pending value.
		session.setAttribute("state", state);
		// The authorize URL is built without a state, so the state is URL-encoded and appended
		// here.
		String appleCallURL = AppleApiUtil.getAppleAuthorizeURL(clientId, callBackURI) + "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8);
		log.info("[-] appleLogin First CallURL : {}", appleCallURL);

		// Only the exact YES value marks a mobile request. A missing or any other value leaves the
		// flow non-mobile and stores nothing.
		String isMobileYn = request.getParameter("isMobileYn");
		boolean mobile = YesOrNo.YES.value().equals(isMobileYn);
		if(mobile) {
			String pageReturnUri = request.getParameter("pageReturnUri");
			String returnReferer = request.getParameter("returnReferer");
			SnsPageParam snsPageParam = SnsPageParam.builder()
					.sns(SNS.APPLE)
					.pageReturnUri(pageReturnUri)
					.returnReferer(returnReferer)
					.build();

			// Unlike the Naver and Kakao starts, this replaces any SnsPageParam already in the
			// session whenever the new one is valid.
			if(snsPageParam.isValidParam()) {
				SessionUtil.setSnsPageParam(session, snsPageParam);
			}
		}

		// A failed redirect is turned into a Custom404Exception carrying code NCR01 instead of
		// propagating the IOException.
		try {
			response.sendRedirect(appleCallURL);
		}
		catch (IOException e) {
			log.error("[-] appleLogin redirect error ", e);
			throw new Custom404Exception("애플 서비스가 준비 중입니다. 잠시 후 다시 시도해 주세요. [NCR01]");
		}
	}

	/**
	 * Accepts both GET and POST. The code parameter is optional so that a return without it can be
	 * handled below.
	 */
	@RequestMapping(
			path="/apple/result",
			method={RequestMethod.GET, RequestMethod.POST}
	)
	public String appleLoginCallback(HttpServletRequest request, HttpSession session,
			@RequestParam(value="code", required=false) String code, Model model) throws UnsupportedEncodingException {
		log.info("[-] appleLoginCallback ");

		// A return without an authorization code shows the common login page and skips the state
		// check.
		if(code == null) {
			return "thymeleaf/common/login";
		}

		String state = request.getParameter("state");
		String storedState = (String) session.getAttribute("state");
		// Returns when the provider's state is empty or differs from the session copy. The stored
		// state is cleared before the exception, so a retry needs a new start.
		if(EcoStringUtil.isEmpty(state) || !state.equals(storedState)) {
			session.removeAttribute("state");
			throw new UnauthorizedException();
		}

		String errorCode = request.getParameter("error");
		String errorDesc = request.getParameter("error_description"); /* 에러 메시지 */
		// Only an error value of "500" stops the flow. Any other error description is logged and
		// processing continues with the code.
		if ("500".equals(errorCode)) {
			log.error("[-] Apple API Server Internal Error : {}", errorDesc);
			throw new BusinessException("Apple 서비스가 준비 중입니다. 잠시 후 다시 시도해 주세요. [ANC01]");
		} else if(!EcoStringUtil.isEmpty(errorDesc)) {
			log.error("[-] Apple API Error : {}", errorDesc);
		}

		// The Apple client secret is produced by appleService from the team id, client id, key id,
		// key file path and auth URL read from configuration.
		String teamId = env.getAppleTeamId();
		String clientId = env.getAppleClientId();
		String keyId = env.getAppleKeyId();
		String keyPath = env.getAppleKeyPathFile();
		String authUrl = env.getAppleAuthUrl();
		String reqUrl = authUrl + "/auth/token";
		String clientSecret = appleService.createClientSecret(teamId, clientId, keyId, keyPath, authUrl);
		String serviceURL = ServletRequestUtil.getServiceURL(request);
		String redirectUri = "/page/sns/login/apple/result";
		// Must equal the redirect URI sent in the authorize request, so it is rebuilt from the
		// same service URL and path.
		String callBackURI = serviceURL + redirectUri;
		
		// Exchanges the authorization code, using the client id, generated secret and callback
		// URI.
		AppleProfileResponse profileResponse= appleService.getProfile(code, clientId, clientSecret, callBackURI);

		String profileErrorCode = profileResponse.getResultcode(); /* 결과 코드 */
		// A result code of "500" aborts with ANC-style code NNC03. Other messages that are not
		// "success" are only logged.
		if ("500".equals(profileErrorCode)) {
			log.error("[-] Apple API Server Internal Error : {}", profileResponse.getMessage());
			throw new BusinessException("Apple 서비스가 준비 중입니다. 잠시 후 다시 시도해 주세요. [NNC03]");
		} else if(!EcoStringUtil.isEmpty(profileResponse.getMessage()) && !"success".equals(profileResponse.getMessage())) {
			log.error("[-] Apple API Error : {}", profileResponse.getMessage());
		}

		log.info("[-] appleLogin get profile success ");

		// org.json builds this object from the response bean's getters. getString throws a
		// JSONException when id_token is absent.
		JSONObject tokenResponse = new JSONObject(profileResponse);
		String appleInfo = appleService.decodeFromIdToken(tokenResponse.getString("id_token"));
		// The token's sub claim becomes the Apple SNS id, or null if absent. /callback later
		// compares snsUniqId against this value.
		SessionUtil.setSnsId(session, SNS.APPLE, new JSONObject(appleInfo).optString("sub", null));

		String isMobileYn = YesOrNo.NO.value();
		// A SnsPageParam left in the session by the start handler is what marks this as a mobile
		// flow.
		SnsPageParam snsPageParam = SessionUtil.getSnsPageParam(request.getSession());
		if(snsPageParam != null) {
			log.info("[-] snsPageParam exist !!");
			isMobileYn = YesOrNo.YES.value();
			// A fresh page state is stored in the session and also passed to the view, so the
			// result page can send it back to /callback as pageState.
			String pageState = EcoStringUtil.createState();
			SessionUtil.setPageState(request.getSession(), pageState);
			model.addAttribute("snsPageParam", snsPageParam);
			model.addAttribute("pageState", pageState);
		}
		model.addAttribute("isMobileYn", isMobileYn);
		// The profile passed to the view is the decoded token JSON as a string.
		model.addAttribute("profile", appleInfo);

		return "thymeleaf/module/sns/apple/login_result";
	}
	
	/**
	 * Starts the Facebook login. There is no portal guard and no mobile parameter handling, and a
	 * redirect IOException propagates to the caller.
	 */
	@GetMapping("/facebook")
	public void facebookLogin(HttpServletRequest request, HttpServletResponse response,
			HttpSession session) throws IOException {
		String clientId = env.getFacebookClientId();
		String serviceURL = ServletRequestUtil.getServiceURL(request);
		String redirectUri = "/page/sns/login/facebook/result";
		String callBackURI = serviceURL + redirectUri;
		String state = FacebookApiUtil.createState();

		// Facebook uses its own session key, so its pending state is independent of the other
		// providers.
		session.setAttribute("facebookState", state);
		String facebookCallURL = FacebookApiUtil.getFacebookAuthorizeURL(clientId, state, callBackURI);
		log.info("[-] facebookCallURL Facebook First CallURL : {}", facebookCallURL);

		response.sendRedirect(facebookCallURL);
	}

	@RequestMapping(
			path="/facebook/result",
			method={RequestMethod.GET, RequestMethod.POST}
	)
	public String facebookLoginCallback(HttpServletRequest request, HttpSession session, Model model) {
		log.info("[-] facebookLoginCallback ");

		// The code is read without a presence check and is passed as-is into the token request
		// below.
		String code = request.getParameter("code");
		String state = request.getParameter("state");
		String storedState = (String) session.getAttribute("facebookState");
		// Rejects a missing session state or any mismatch, including a missing returned state. The
		// stored value is cleared before throwing.
		if(storedState == null || !storedState.equals(state)) {
	        request.getSession().removeAttribute("facebookState");
			throw new UnauthorizedException();
		}

		String errorCode = request.getParameter("error");
		String errorDesc = request.getParameter("error_description"); /* 에러 메시지 */
		// An error value of "500" aborts with code FNC01. Other descriptions are logged and the
		// flow continues.
		if ("500".equals(errorCode)) {
			log.error("[-] Facebook API Server Internal Error : {}", errorDesc);
			throw new BusinessException("페이스북 서비스가 준비 중입니다. 잠시 후 다시 시도해 주세요. [FNC01]");
		} else if(!EcoStringUtil.isEmpty(errorDesc)) {
			log.error("[-] Facebook API Error : {}", errorDesc);
		}

		String clientId = env.getFacebookClientId();
		String clientSecret = env.getFacebookClientSecret();
		String serviceURL = ServletRequestUtil.getServiceURL(request);
		String redirectUrl = "/page/sns/login/facebook/result";
		String redirectUri = serviceURL + redirectUrl;

		// Query parameters for the token exchange: client id, client secret, the same redirect URI
		// used at the start, and the code.
		Map<String, String> params = new HashMap<>();
		params.put("client_id", clientId);
		params.put("redirect_uri", redirectUri);
		params.put("client_secret", clientSecret);
		params.put("code", code);

		String host = FacebookAPIHost.FACEBOOK_OPEN_API.getHost();
		String path = FacebookAPIPath.HANDLE_ACCESS_TOKEN.getPath();
		// The token request is sent as an HTTPS GET to the Facebook open API host, with the
		// parameters above and a JSON response expected.
		HttpRequestParam facebookTokenRequest = new HttpRequestParam.Builder(Scheme.HTTPS, host, HttpMethod.GET)
			.path(path)
			.params(params)
			.requestJson(true)
			.debugMode(true)
			.build();

		FacebookTokenResponse tokenResponse = facebookService.requestNewToken(facebookTokenRequest);
		String tokenErrorCode = tokenResponse.getError(); /* 에러 코드 */
		// A "500" error field aborts with FNC02. Other descriptions are logged unless the error
		// field is "success".
		if ("500".equals(tokenErrorCode)) {
			log.error("[-] Facebook API Server Internal Error : {}", tokenResponse.getError_description());
			throw new BusinessException("페이스북 서비스가 준비 중입니다. 잠시 후 다시 시도해 주세요. [FNC02]");
		} else if(!EcoStringUtil.isEmpty(tokenResponse.getError_description()) && !"success".equals(tokenResponse.getError())) {
			log.error("[-] Facebook API Error : {}", tokenResponse.getError_description());
		}

		String accessToken = tokenResponse.getAccess_token();
		// The access token from the exchange is used directly to fetch the profile.
		FacebookProfileResponse profileResponse= facebookService.getProfile(accessToken);

		String profileErrorCode = profileResponse.getResultcode(); /* 결과 코드 */
		// A "500" result code aborts with FNC03. Non-success messages are only logged.
		if ("500".equals(profileErrorCode)) {
			log.error("[-] Facebook API Server Internal Error : {}", profileResponse.getMessage());
			throw new BusinessException("페이스북 서비스가 준비 중입니다. 잠시 후 다시 시도해 주세요. [FNC03]");
		} else if(!EcoStringUtil.isEmpty(profileResponse.getMessage()) && !"success".equals(profileResponse.getMessage())) {
			log.error("[-] Facebook API Error : {}", profileResponse.getMessage());
		}
		
		log.info("[-] FacebookLogin get profile success ");
		// Stores the Facebook id for the session. This flow adds no page state, so only the
		// profile reaches the view.
		SessionUtil.setSnsId(session, SNS.FACEBOOK, profileResponse.getId());
		model.addAttribute("profile", profileResponse);

		return "thymeleaf/module/sns/facebook/login_result";
	}

	/**
	 * Starts the Naver login and has the same portal guard as the Apple start.
	 */
	@GetMapping("/naver")
	public void naverLogin(HttpServletRequest request, HttpServletResponse response,
			HttpSession session) throws IOException {

		if("v2".equals("v2")) {
			// 신규 회원가입 페이지 호출 URL
			String newLoginUrl = "https://www.sso-portal.example/ggl/login";
			newLoginUrl += "?target=ggcyber";
			
			response.sendRedirect(newLoginUrl);
			return;
		}
		
		String clientId = env.getNaverClientId();
		String serviceURL = ServletRequestUtil.getServiceURL(request);
		String redirectUri = "/page/sns/login/naver/result";
		String callBackURI = serviceURL + redirectUri;
		String state = NaverApiUtil.createState();

		// The state is stored under "state", the same key the Apple flow writes.
		session.setAttribute("state", state);
		String naverCallURL = NaverApiUtil.getNaverAuthorizeURL(clientId, state, callBackURI);
		log.info("[-] naverLogin Naver First CallURL : {}", naverCallURL);

		String isMobileYn = request.getParameter("isMobileYn");
		boolean mobile = YesOrNo.YES.value().equals(isMobileYn);
		if(mobile) {
			String pageReturnUri = request.getParameter("pageReturnUri");
			String returnReferer = request.getParameter("returnReferer");
			SnsPageParam snsPageParam = SnsPageParam.builder()
					.sns(SNS.NAVER)
					.pageReturnUri(pageReturnUri)
					.returnReferer(returnReferer)
					.build();

			// The page parameters are kept only if none are already in the session, so the first
			// valid mobile parameters survive a repeated start.
			if(snsPageParam.isValidParam() && session.getAttribute("snsPageParam") == null) {
				SessionUtil.setSnsPageParam(session, snsPageParam);
			}
		}

		// A redirect failure becomes a Custom404Exception with code NCR01.
		try {
			response.sendRedirect(naverCallURL);
		}
		catch (IOException e) {
			log.error("[-] naverLogin redirect error ", e);
			throw new Custom404Exception("네이버 서비스가 준비 중입니다. 잠시 후 다시 시도해 주세요. [NCR01]");
		}
	}

	@RequestMapping(
			path="/naver/result",
			method={RequestMethod.GET, RequestMethod.POST}
	)
	public String naverLoginCallback(HttpServletRequest request, Model model) {
		log.info("[-] naverLoginCallback ");

		String state = request.getParameter("state");
		String code = request.getParameter("code");
		String storedState = (String) request.getSession().getAttribute("state");

		// An empty or mismatched state clears the stored state and throws. This is the only
		// failure here that does not render a view.
		if(EcoStringUtil.isEmpty(state) || !state.equals(storedState)) {
	        request.getSession().removeAttribute("state");
			throw new UnauthorizedException();
		}

		String errorCode = request.getParameter("error");
		String errorDesc = request.getParameter("error_description");

		// The missing-code check runs before the error-code check, so a provider error that
		// arrives without a code is reported as NNC00.
		if(EcoStringUtil.isEmpty(code)) {
			log.error("[-] Naver API not return required code : {}", code);
			String errorMessage = "네이버 서비스가 준비 중입니다. <br/> 잠시 후 다시 시도해 주세요. [NNC00]";
			model.addAttribute("errorMessage", errorMessage);
			return "thymeleaf/module/sns/naver/login_result";
		}
		else if ("500".equals(errorCode)) {
			log.error("[-] Naver API Server Internal Error : {}", errorDesc);
			String errorMessage = "네이버 서비스가 준비 중입니다. <br/>  잠시 후 다시 시도해 주세요. [NNC01]";
			model.addAttribute("errorMessage", errorMessage);
			return "thymeleaf/module/sns/naver/login_result";
		} else if(!EcoStringUtil.isEmpty(errorDesc)) {
			log.error("[-] Naver API Error : {}", errorDesc);
		}

		String clientId = env.getNaverClientId();
		String clientSecret = env.getNaverClientSecret();
		// The token request carries the grant type, client id and secret, plus the code and the
		// state that was just verified.
		TokenRequest tokenRequest = new TokenRequest.Builder(NaverLoginGrant.AUTHORIZATION, clientId, clientSecret)
				.code(code)
				.state(state)
				.build();
		
		TokenResponse tokenResponse;
		String tokenErrorCode;

		// A BusinessException from the token call is caught, and its own message is shown to the
		// user.
		try {
			tokenResponse = naverService.requestNewToken(tokenRequest);

		} catch (BusinessException e) {
			log.error("[-] Naver API Server Internal Error : {}", e.getMessage());
			String errorMessage = e.getMessage();
			model.addAttribute("errorMessage", errorMessage);
			return "thymeleaf/module/sns/naver/login_result";
		}

		// A null token response renders code NNC04. Otherwise its error field feeds the check
		// below.
		if(tokenResponse == null) {
			log.error("[-] Naver API tokenResponse is null ");
			String errorMessage = "네이버 서비스가 준비 중입니다. <br/> 잠시 후 다시 시도해 주세요. [NNC04]";
			model.addAttribute("errorMessage", errorMessage);
			return "thymeleaf/module/sns/naver/login_result";
		} else {
			tokenErrorCode = tokenResponse.getError();
		}

		// A "500" token error renders NNC02. Other descriptions are logged unless the error field
		// is "success".
		if ("500".equals(tokenErrorCode)) {
			log.error("[-] Naver API Server Internal Error : {}", tokenResponse.getError_description());
			String errorMessage = "네이버 서비스가 준비 중입니다.  <br/> 잠시 후 다시 시도해 주세요. [NNC02]";
			model.addAttribute("errorMessage", errorMessage);
			return "thymeleaf/module/sns/naver/login_result";
		} else if(!EcoStringUtil.isEmpty(tokenResponse.getError_description()) && !"success".equals(tokenResponse.getError())) {
			log.error("[-] Naver API Error : {}", tokenResponse.getError_description());
		}

		String accessToken = tokenResponse.getAccess_token();
		// The profile call needs the client credentials as well as the access token.
		NaverProfileResponse profileResponse= naverService.getProfile(clientId, clientSecret, accessToken);

		String profileErrorCode = profileResponse.getResultcode(); /* 결과 코드 */
		// A "500" result code renders NNC03. Non-success messages are only logged.
		if ("500".equals(profileErrorCode)) {
			log.error("[-] Naver API Server Internal Error : {}", profileResponse.getMessage());
			String errorMessage = "네이버 서비스가 준비 중입니다. <br/> 잠시 후 다시 시도해 주세요. [NNC03]";
			model.addAttribute("errorMessage", errorMessage);
			return "thymeleaf/module/sns/naver/login_result";
		} else if(!EcoStringUtil.isEmpty(profileResponse.getMessage()) && !"success".equals(profileResponse.getMessage())) {
			log.error("[-] Naver API Error : {}", profileResponse.getMessage());
		}

		log.info("[-] naverLogin get profile success ");
		// The id is stored only when the response map exists. String.valueOf turns a missing id
		// entry into the text "null".
		if(profileResponse.getResponse() != null) {
			SessionUtil.setSnsId(request.getSession(), SNS.NAVER, String.valueOf(profileResponse.getResponse().get("id")));
		}

		String isMobileYn = YesOrNo.NO.value();
		SnsPageParam snsPageParam = SessionUtil.getSnsPageParam(request.getSession());
		if(snsPageParam != null) {
			log.info("[-] snsPageParam exist !!");
			isMobileYn = YesOrNo.YES.value();
			// The page state is issued exactly as in the Apple and Kakao callbacks, and /callback
			// consumes it.
			String pageState = EcoStringUtil.createState();
			SessionUtil.setPageState(request.getSession(), pageState);
			model.addAttribute("snsPageParam", snsPageParam);
			model.addAttribute("pageState", pageState);
		}
		model.addAttribute("isMobileYn", isMobileYn);
		// The view receives the profile's response map, not the whole profile object.
		model.addAttribute("profile", profileResponse.getResponse());

		return "thymeleaf/module/sns/naver/login_result";
	}

	/**
	 * Starts the Kakao login and has the same portal guard as the Apple and Naver starts.
	 */
	@GetMapping("/kakao")
	public void kakaoLogin(HttpServletRequest request, HttpServletResponse response,
			HttpSession session) throws IOException {

		if("v2".equals("v2")) {
			// 신규 회원가입 페이지 호출 URL
			String newLoginUrl = "https://www.sso-portal.example/ggl/login";
			newLoginUrl += "?target=ggcyber";
			
			response.sendRedirect(newLoginUrl);
			return;
		}
		
		String clientId = env.getKakaoClientId();
		String serviceURL = ServletRequestUtil.getServiceURL(request);
		String redirectUri = "/page/sns/login/kakao/result";
		String callBackURI = serviceURL + redirectUri;
		log.info("[-]  callBackURI@@ : {}", callBackURI);

		// The state comes from EcoStringUtil and is stored under its own key. It is URL-encoded
		// and appended because the authorize URL is built without it.
		String state = EcoStringUtil.createState();
		session.setAttribute("kakaoState", state);
		String kakaoCallURL = KakaoApiUtil.getKakaoAuthorizeURL(clientId, callBackURI) + "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8);
		log.info("[-] kakaoLogin Kakao First CallURL : {}", kakaoCallURL);

		String isMobileYn = request.getParameter("isMobileYn");
		boolean mobile = YesOrNo.YES.value().equals(isMobileYn);
		if(mobile) {
			String pageReturnUri = request.getParameter("pageReturnUri");
			String returnReferer = request.getParameter("returnReferer");
			SnsPageParam snsPageParam = SnsPageParam.builder()
					.sns(SNS.KAKAO)
					.pageReturnUri(pageReturnUri)
					.returnReferer(returnReferer)
					.build();

			// As in the Naver start, existing page parameters in the session are not replaced.
			if(snsPageParam.isValidParam() && session.getAttribute("snsPageParam") == null) {
				SessionUtil.setSnsPageParam(session, snsPageParam);
			}
		}

		// A redirect failure becomes a Custom404Exception with code KCR01.
		try {
			response.sendRedirect(kakaoCallURL);
		}
		catch (IOException e) {
			log.error("[-] kakaoLogin redirect error ", e);
			throw new Custom404Exception("카카오 서비스가 준비 중입니다. 잠시 후 다시 시도해 주세요. [KCR01]");
		}
	}

	@RequestMapping(
			path="/kakao/result",
			method={RequestMethod.GET, RequestMethod.POST}
	)
	public String kakaoLoginCallback(HttpServletRequest request, Model model, String code) {
		log.info("[-] kakaoLoginCallback ");
		
		// 파라미터 정보 찍기
		log.info("[-] code 확인 : {}", code);

		String state = request.getParameter("state");
		String storedState = (String) request.getSession().getAttribute("kakaoState");
		// An empty or mismatched state clears the kakaoState key and throws UnauthorizedException.
		if(EcoStringUtil.isEmpty(state) || !state.equals(storedState)) {
			request.getSession().removeAttribute("kakaoState");
			throw new UnauthorizedException();
		}

		String errorCode = request.getParameter("error");
		String errorDesc = request.getParameter("error_description");

		// A "500" error aborts with code NNC01. Other descriptions are logged and the flow
		// continues.
		if ("500".equals(errorCode)) {
			log.error("[-] Kakao API Server Internal Error : {}", errorDesc);
			throw new BusinessException("카카오 서비스가 준비 중입니다. 잠시 후 다시 시도해 주세요. [NNC01]");
		} else if(!EcoStringUtil.isEmpty(errorDesc)) {
			log.error("[-] Kakao API Error : {}", errorDesc);
		}

		String clientId = env.getKakaoClientId();
		String clientSecret = env.getKakaoClientSecret();
		// Must match the redirect URI sent at the start, so it is rebuilt from the current service
		// URL and the same path.
		String redirectUri = ServletRequestUtil.getServiceURL(request) + "/page/sns/login/kakao/result";
		
		KakaoTokenRequest tokenRequest = new KakaoTokenRequest.Builder(KakaoLoginGrant.AUTHORIZATION, clientId, clientSecret, redirectUri, code)
			.build();
		log.info("[-] tokenRequest 확인 : {}", tokenRequest);
		KakaoTokenResponse tokenResponse = kakaoService.requestNewToken(tokenRequest);
		
		String tokenErrorCode = tokenResponse.getError();
		// A "500" token error throws a BusinessException with code NNC02. Other descriptions are
		// logged unless the error field is "success".
		if ("500".equals(tokenErrorCode)) {
			log.error("[-] Naver API Server Internal Error : {}", tokenResponse.getError_description());
			throw new BusinessException("네이버 서비스가 준비 중입니다. 잠시 후 다시 시도해 주세요. [NNC02]");
		} else if(!EcoStringUtil.isEmpty(tokenResponse.getError_description()) && !"success".equals(tokenResponse.getError())) {
			log.error("[-] Naver API Error : {}", tokenResponse.getError_description());
		}

		String accessToken = tokenResponse.getAccess_token();
		// Logs only whether a token arrived, not the token itself.
		log.info("[-] getAccessToken received : {}", !EcoStringUtil.isEmpty(accessToken));
		KakaoAccount profileResponse = kakaoService.getProfile(accessToken);
		
		log.info("[-] Id: {}", profileResponse.getId());
		log.info("[-] kakaoLogin get profile success ");
		// The Kakao account id becomes the SNS id that /callback checks for SNS.KAKAO.
		SessionUtil.setSnsId(request.getSession(), SNS.KAKAO, profileResponse.getId());

		String isMobileYn = YesOrNo.NO.value();
		SnsPageParam snsPageParam = SessionUtil.getSnsPageParam(request.getSession());
		if(snsPageParam != null) {
			log.info("[-] snsPageParam exist !!");
			isMobileYn = YesOrNo.YES.value();
			String pageState = EcoStringUtil.createState();
			SessionUtil.setPageState(request.getSession(), pageState);
			model.addAttribute("snsPageParam", snsPageParam);
			model.addAttribute("pageState", pageState);
		}
		model.addAttribute("isMobileYn", isMobileYn);
		model.addAttribute("profile", profileResponse);

		return "thymeleaf/module/sns/kakao/login_result";
	}

	/**
	 * Final mobile step, called from a result page with the page state it received. On success it
	 * forwards the verified SNS identity to the requested page as a flash attribute.
	 */
	@RequestMapping(
			path="/callback",
			method={RequestMethod.GET, RequestMethod.POST}
	)
	public String callback(HttpServletRequest request, HttpServletResponse response,
			RedirectAttributes redirectAttributes, Model model) {
		log.info("[-] SNS Mobile callback ");
		String pageState = request.getParameter("pageState");
		String storedPageState = SessionUtil.getPageState(request.getSession());
		// Both the page state and the page parameters are removed as soon as the state matches, so
		// resubmitting the same pageState falls through to LSC01.
		if(!EcoStringUtil.isEmpty(pageState) && pageState.equals(storedPageState)) {
			SessionUtil.removePageState(request.getSession());
			SessionUtil.removeSnsPageParam(request.getSession());

			String snsType = request.getParameter("snsType");
			if(EcoStringUtil.isEmpty(snsType)) {
				return returnBadRequest(request, response, redirectAttributes, "잘못된 접근입니다. [LSC02]");
			}
			// An unknown snsType that SNS.find cannot resolve is a bad request with code LSC03.
			SNS sns = SNS.find(snsType);
			if(sns == null) {
				return returnBadRequest(request, response, redirectAttributes, "잘못된 접근입니다. [LSC03]");
			}

			String pageReturnUri = request.getParameter("pageReturnUri");
			String returnReferer = request.getParameter("returnReferer");
			if (EcoStringUtil.isEmpty(pageReturnUri)) {
				return returnBadRequest(request, response, redirectAttributes, "잘못된 접근입니다. [LSC04]");
			}
			// A return URI pointing off this server is answered as unauthorized with code LSC05,
			// not as a bad request.
			if(!isSameHostUri(pageReturnUri, request.getServerName())) {
				return returnNoAuthPage(request, response, redirectAttributes, "잘못된 접근입니다. [LSC05]");
			}

			String snsUniqId = request.getParameter("snsUniqId");
			if (EcoStringUtil.isEmpty(snsUniqId)) {
				return returnBadRequest(request, response, redirectAttributes, "잘못된 접근입니다. [LSC06]");
			}
			// The submitted id must equal the one the result handler stored for this provider. For
			// example, a Naver id posted with snsType set to Kakao fails with LSC08.
			if (!snsUniqId.equals(SessionUtil.getSnsId(request.getSession(), sns))) {
				return returnNoAuthPage(request, response, redirectAttributes, "잘못된 접근입니다. [LSC08]");
			}

			SnsPageParam snsPageParam = SnsPageParam.builder()
					.sns(sns)
					.snsId(snsUniqId)
					.pageReturnUri(pageReturnUri)
					.returnReferer(returnReferer)
					.build();

			// The flash attribute survives the redirect, so the target page can read the verified
			// SNS identity once.
			if(snsPageParam.isValidParam()) {
				redirectAttributes.addFlashAttribute("snsPageParam", snsPageParam);
				String redirectUrl = "redirect:" + snsPageParam.getPageReturnUri();
				log.debug("[-] SNS Mobile callback redirectUrl : {}", redirectUrl);
				return redirectUrl;
			} else {
				return returnBadRequest(request, response, redirectAttributes, "잘못된 접근입니다. [LSC07]");
			}
		}

		// Reached when pageState is empty or does not match the session copy.
		return returnNoAuthPage(request, response, redirectAttributes, "잘못된 접근입니다. [LSC01]");
	}

	/**
	 * Accepts relative references and http or https URIs whose host equals requestHost, ignoring
	 * case; the port is not compared. For example, "/mypage" has no scheme and no authority and
	 * does not start with "//", so it passes. A "javascript:" URI fails on its scheme, and a URI
	 * that cannot be parsed returns false.
	 */
	private static boolean isSameHostUri(String uri, String requestHost) {
		try {
			URI target = new URI(uri);
			if(target.getScheme() == null && target.getRawAuthority() == null) {
				return !uri.startsWith("//");
			}
			String scheme = target.getScheme();
			if(scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
				return false;
			}
			return requestHost != null && requestHost.equalsIgnoreCase(target.getHost());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * Sets no-cache, records status 400 and the URL-encoded message as flash attributes, sets both
	 * the servlet error status attribute and the response status, and returns a redirect to
	 * /error.
	 */
	private String returnBadRequest(HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes, String msg) {
		servletResponseUtil.setNoCache(response);
		int code = HttpStatus.BAD_REQUEST.value();
		String errorPage = "/error";
		redirectAttributes.addFlashAttribute("statusCode", code);
		if (!EcoStringUtil.isEmpty(msg)) {
			String encodedMsg = URLEncoder.encode(msg, StandardCharsets.UTF_8);
			redirectAttributes.addFlashAttribute("message", encodedMsg);
		}
		request.setAttribute("javax.servlet.error.status_code", code);
		response.setStatus(code);

		return "redirect:" + errorPage;
	}

	/**
	 * Same steps as returnBadRequest, except that the recorded and set status is 401.
	 */
	private String returnNoAuthPage(HttpServletRequest request, HttpServletResponse response, RedirectAttributes redirectAttributes, String msg) {
		servletResponseUtil.setNoCache(response);
		int code = HttpStatus.UNAUTHORIZED.value();
		String errorPage = "/error";
		redirectAttributes.addFlashAttribute("statusCode", code);
		if (!EcoStringUtil.isEmpty(msg)) {
			String encodedMsg = URLEncoder.encode(msg, StandardCharsets.UTF_8);
			redirectAttributes.addFlashAttribute("message", encodedMsg);
		}
		request.setAttribute("javax.servlet.error.status_code", code);
		response.setStatus(code);

		return "redirect:" + errorPage;
	}

}
