/*
 * Serves the HTTP login endpoints: sign-in with a session by account, SNS id, linked-system SSO
 * token, Chaum token or auto-login cookie, plus three external authentication endpoints that
 * answer with a LoginResult body instead of creating a session. The session logins resolve a user
 * key, turn it into a LoginSessionUser through getLoginSessionUserByKey, store it under the
 * "_LOGIN_USER" session attribute after rotating or replacing the session, and then record the
 * login through updateLastLoginDate. The endpoints mark their responses as not cacheable. The
 * external endpoints hand the credential check to UserService and write an access log entry only
 * when the result code equals SUCCESS.
 */
package com.spring.eco.domain.common.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.extauth.LoginResult;
import com.spring.eco.domain.common.model.extauth.LoginResultCode;
import com.spring.eco.domain.common.service.chaum.JwtTokenService;
import com.spring.eco.domain.user.model.LoggingSite;
import com.spring.eco.domain.user.model.TokenLogging;
import com.spring.eco.domain.user.model.code.SNS;
import com.spring.eco.domain.user.model.logs.AccessLogger;
import com.spring.eco.domain.user.model.logs.AccessWork;
import com.spring.eco.domain.user.model.logs.LoginType;
import com.spring.eco.domain.user.model.user.SnsDto;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.domain.user.service.UserLogService;
import com.spring.eco.domain.user.service.UserService;
import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.config.security.consts.LoginPolicyConstants;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.error.exception.UnauthorizedException;
import com.spring.eco.global.model.LoginSessionUser;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;
import com.spring.eco.global.utils.jwt.SSOTokenValidator;
import com.spring.eco.global.utils.jwt.autologin.model.AutoLoginTokenResult;
import com.spring.eco.global.utils.jwt.autologin.validator.AutoLoginValidator;
import com.spring.eco.global.utils.jwt.chaum.ChaumTokenFail;
import com.spring.eco.global.utils.jwt.chaum.ChaumTokenResult;
import com.spring.eco.global.utils.jwt.model.SSOSite;
import com.spring.eco.global.utils.jwt.model.SSOTokenResult;
import com.spring.eco.global.utils.jwt.model.SSOUser;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.CookieUtil;
import com.spring.eco.global.utils.spring.EnvironmentUtil;
import com.spring.eco.global.utils.spring.ServletResponseUtil;
import com.spring.eco.global.utils.spring.SessionUtil;

import io.swagger.v3.oas.annotations.Operation;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseCookie;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stateless apart from its injected collaborators; Lombok builds a constructor over the final
 * fields, so Spring injects all five through it.
 */
@RestController
@Slf4j
@RequiredArgsConstructor
public class LoginController {

	private final UserService userService;

	/**
	 * Used only to set no-cache headers on each response.
	 */
	private final ServletResponseUtil<RestResponse> servletResponseUtil;

	private final UserLogService userLogService;

	private final JwtTokenService jwtTokenService;

	/**
	 * Consulted only to tell production from test runs when Chaum login failures are logged.
	 */
	private final EnvironmentUtil env;

	@ApiDocumentResponse
	@Operation(summary = "로그인 API", description = "계정정보로 시스템 로그인", tags = "로그인")
	@PostMapping("/api/login")
	public RestResponse login(@RequestBody Map<String, String> param, HttpServletRequest request, HttpServletResponse response) throws Exception {

		if("v2".equals("v2")) {
			throw new BusinessException("경기도서관을 통해 로그인 해주세요.");
		}

		servletResponseUtil.setNoCache(response);

		if(request == null || request.getSession() == null) {
			log.error("request : {}", request);
			throw new Exception("잘못된 요청입니다. 다시 시도해 주세요.");
		}

		String uid = param.get("loginId");
		String pwd = param.get("loginPw");

		// The failure count and lock time live in the HTTP session, so the limit applies per
		// session. Once the count reaches MAX_PASSWORD_FAIL_COUNT, the request is rejected while
		// SessionUtil reports the lock period as not yet over. After that the count is reset to 0
		// and attempts start again.
		int loginFailCount =  SessionUtil.getPasswordFailCount(request.getSession());
		if(loginFailCount >= LoginPolicyConstants.MAX_PASSWORD_FAIL_COUNT) {
			if(!SessionUtil.isOverPasswordFailLockTime(request.getSession())) {
				SessionUtil.setPasswordFailLockTime(request.getSession());
				throw new BusinessException("아이디 혹은 비밀번호 입력 오류 10회로 <br/>15분간 로그인이 불가능합니다.");
			}
			SessionUtil.setPasswordFailCount(request.getSession(), 0);
		}

		// Surrounding whitespace is stripped from both id and password, so " user " and "user"
		// reach the service as the same id.
		if(!EcoStringUtil.isEmpty(uid)) {
			uid = uid.strip();
		}

		if(!EcoStringUtil.isEmpty(pwd)) {
			pwd = pwd.strip();
		}

		UserDto user = new UserDto();
		user.setCbUserId(uid);
		user.setCbUserPw(pwd);
		BaseDto<UserDto> loginDto = BaseDto.<UserDto>builder().data(user).build();

		// Later lines use the returned user without a null check, so a failed credential check has
		// to leave this method by an exception.
		UserVo loginUser = userService.getUserInfoForLogin(loginDto, request.getSession(), request, LoginType.NORMAL_LOGIN);

		LoginSessionUser sessionUser = LoginSessionUser.of(loginUser); // Session에는 VO 객체 대신 LoginSessionUser 저장
		if(request.getSession() != null) {
			// Gives the existing session a new id while keeping its attributes, so an id issued
			// before authentication no longer maps to the logged-in session.
			request.changeSessionId();
			request.getSession().setAttribute("_LOGIN_USER", sessionUser);
		}

		// A successful login clears the failure counter, so earlier mistakes do not count toward a
		// later lock.
		SessionUtil.setPasswordFailCount(request.getSession(), 0);

		// The DTO was built from id and password only; the update below needs the key, so it is
		// copied in from the loaded user.
		loginDto.getData().setCbUserKey(loginUser.getCbUserKey()); // cbUserKey 조회해서 담아줘야함
		int result = userService.updateLastLoginDate(loginDto, LoginType.NORMAL_LOGIN, request);
		// A zero or negative update count is only logged; the login still succeeds.
		if(result <= 0) {
			log.error("updateLastLoginDate error : {}", loginUser.getCbUserKey());
		}

		String saveIdYn = param.get("saveIdYn");
		YesOrNo saveId = YesOrNo.find(saveIdYn);
		if(saveId == YesOrNo.YES) { // 아이디 저장 하기
			short days = 30;
			// The int product is 60*60*24*30 = 2,592,000 seconds, widened to long, which is 30
			// days for the cookie max age.
			long maxAge = 60 * 60 * 24 * days; // 30일 동안 저장
			String contextPath = request.getContextPath();
			ResponseCookie idCookie = CookieUtil.createSaveIdCookie(uid, maxAge, contextPath);
			if(idCookie != null) {
				response.addHeader("Set-Cookie", idCookie.toString());
			}
		} else { // 아이디 미 저장하기 > 이전에 저장한 아이디 쿠키 만료
			// The expiring cookie targets the context path plus "/page/login"; a browser only
			// replaces a cookie whose name and path both match.
			String path = request.getContextPath() + "/page/login";
			ResponseCookie idCookie = CookieUtil.expireCookie("cyberusersaveid", path);
			response.addHeader("Set-Cookie", idCookie.toString());
		}

		String autoLoginYn = param.get("autoLoginYn");
		YesOrNo autoLogin = YesOrNo.find(autoLoginYn);
		// Anything other than YES expires the auto-login cookie and removes the stored auto-login
		// token for this user; with YES this method leaves both untouched.
		if(autoLogin != YesOrNo.YES) {
			ResponseCookie autoLoginCookie = CookieUtil.expireCookie("curautologin", "/");
			response.addHeader("Set-Cookie", autoLoginCookie.toString());

			userService.deleteAutoLoginToken(loginUser.getCbUserKey());
		}

		return RestResponse.OK();
	}
	
	@ApiDocumentResponse
	@Operation(summary = "로그인 API", description = "SNS 정보로 시스템 로그인", tags = "로그인")
	@PostMapping("/api/sns/login")
	public RestResponse snsLogin(@RequestBody(required = false) Map<String, String> param,
												HttpServletRequest request, HttpServletResponse response) throws Exception {

		servletResponseUtil.setNoCache(response);

		if(param == null) {
			throw new IllegalArgumentException("잘못된 요청입니다. body(파라미터)를 입력해 주세요.");
		}

		String snsId = param.get("snsId");
		String snsType = param.get("snsType");

		if(EcoStringUtil.isEmpty(snsId) || EcoStringUtil.isEmpty(snsType)) {
			throw new IllegalArgumentException("잘못된 요청입니다. snsId, snsType 필수 입력값입니다.");
		}

		SNS sns = SNS.find(snsType);
		if(sns == null) {
			throw new IllegalArgumentException("잘못된 요청입니다. snsType 값이 잘못되었습니다.");
		}
		// The submitted snsId must equal the id SessionUtil holds in this session for the same
		// provider, so this endpoint only completes a flow that already put that id in the
		// session.
		if(!snsId.equals(SessionUtil.getSnsId(request.getSession(), sns))) {
			throw new UnauthorizedException(LoginAuthorizeStatus.NO_RIGHT);
		}

		SnsDto snsDto = new SnsDto();
		snsDto.setSnsId(snsId);
		snsDto.setSnsType(sns.getCode());
		BaseDto<SnsDto> baseDto = BaseDto.<SnsDto>builder().data(snsDto).build();

		// A null key means no account is linked to this provider and id, which becomes a 404.
		Long userKey = userService.findUserKeyBySns(baseDto);
		if(userKey == null) {
			throw new Custom404Exception("회원정보를 찾을 수 없습니다.");
		}

		LoginSessionUser sessionUser = getLoginSessionUserByKey(userKey);

		// Makes sure a session exists, because changeSessionId throws IllegalStateException when
		// the request has none.
		request.getSession();
		request.changeSessionId();
		request.getSession().setAttribute("_LOGIN_USER", sessionUser);

		// Like the other session logins, a failed last-login update is logged but does not undo
		// the login.
		int result = updateLastLoginDate(userKey, LoginType.SNS_LOGIN, request);
		if(result <= 0) {
			log.error("updateLastLoginDate error");
		}

		return RestResponse.OK();
	}

	@ApiDocumentResponse
	@Operation(summary = "로그인 API", description = "타 업무 시스템 연계 로그인", tags = "로그인")
	@PostMapping("/api/link/login")
	public RestResponse ssoLogin(@RequestBody(required = false) Map<String, String> param,
								 HttpServletRequest request, HttpServletResponse response) throws Exception {

		servletResponseUtil.setNoCache(response);

		if(param == null) {
			throw new IllegalArgumentException("잘못된 요청입니다. body(파라미터)를 입력해 주세요.");
		}

		String state = param.get("state");
		String token = param.get("token");
		// The state value must match the token held in the session under "SSO_CSRF_TK"; a missing
		// session token fails with LNK01 just like a missing state.
		String csrf =  (String) request.getSession().getAttribute("SSO_CSRF_TK");

		if(EcoStringUtil.isEmpty(state) || EcoStringUtil.isEmpty(csrf)) {
			throw new BusinessException("잘못된 요청입니다. 다시 시도해 주세요. [LNK01]");
		}

		if(!csrf.equals(state)) {
			throw new BusinessException("잘못된 요청입니다. 다시 시도해 주세요. [LNK02]");
		} else {
			// The session token is removed as soon as it matches, before the SSO token is checked,
			// so each state value works only once even when validation then fails.
			request.getSession().removeAttribute("SSO_CSRF_TK");

			if(EcoStringUtil.isEmpty(token)) {
				throw new IllegalArgumentException("token 값은 필수 입니다.");
			}

			// The token is validated for the HOME_PAGE site; any failure result is reported as
			// LNK03 without detail.
			SSOTokenValidator tokenValidator = new SSOTokenValidator(SSOSite.HOME_PAGE);
			SSOTokenResult tokenResult = tokenValidator.validate(token);

			if(!tokenResult.isSuccess()) {
				throw new BusinessException("잘못된 요청입니다. 다시 시도해 주세요. [LNK03]");
			}

			SSOUser ssoUser = tokenResult.getUser();

			// The user is loaded before the old session is touched, so a failed lookup leaves the
			// caller's existing session in place.
			LoginSessionUser sessionUser = getLoginSessionUserByKey(ssoUser.getUniqueKey());
			log.info("sessionUser : {}", ssoUser.getUniqueKey());

			HttpSession oldSession = request.getSession(false);
			log.info("oldSession Delete Start");
			if (oldSession != null) {
				log.info("oldSession invalidate");
				// Unlike the account and SNS paths, the old session is destroyed with all its
				// attributes, and a fresh session is created below.
				oldSession.invalidate();
			}

			// Clears the Spring Security context held for the current thread, so no authentication
			// from the discarded session carries into the new one.
			SecurityContextHolder.clearContext();

			HttpSession newSession = request.getSession(true);
			newSession.setAttribute("_LOGIN_USER", sessionUser);

			int result = updateLastLoginDate(ssoUser.getUniqueKey(), LoginType.SSO_LOGIN, request);
			if(result <= 0) {
				log.error("updateLastLoginDate error");
			}

			return RestResponse.OK();
		}
	}

	@ApiDocumentResponse
	@Operation(summary = "로그인 API", description = "채움 연계 로그인", tags = "로그인")
	@PostMapping("/api/chaum/login")
	public RestResponse ssoChaumLogin(@RequestBody(required = false) Map<String, String> param,
								 HttpServletRequest request, HttpServletResponse response) throws Exception {

		servletResponseUtil.setNoCache(response);

		if(param == null) {
			throw new IllegalArgumentException("잘못된 요청입니다. body(파라미터)를 입력해 주세요.");
		}

		String token = param.get("token");

		if(EcoStringUtil.isEmpty(token)) {
			throw new IllegalArgumentException("token 값은 필수 입니다.");
		}

		// Decoding and decryption both happen in JwtTokenService; the result carries either a user
		// key or a fail type and message.
		ChaumTokenResult tokenResult = jwtTokenService.decodeAndDecryptTokenV2(token);

		if(!tokenResult.isSuccess()) {
			ChaumTokenFail failType = tokenResult.getFailType();
			TokenLogging logData = new TokenLogging.Builder(LoggingSite.CYBER)
										.token(token)
										.loginFailType(failType)
										.customMessage(tokenResult.getFailMessage())
										.build();

			boolean isProduct = env.isProduct();
			// Outside production the failure is logged with the test flag YES, in production with
			// NO.
			YesOrNo isTestYn =  isProduct ? YesOrNo.NO : YesOrNo.YES;

			jwtTokenService.logJwtLoginFail(logData, isTestYn);

			// Only an EXPIRED fail type gets its own message; all other fail types share the
			// CLNK03 message.
			if(failType == ChaumTokenFail.EXPIRED) {
				throw new BusinessException("요청이 만료되었습니다. 다시 로그인 해주세요.");
			} else {
				throw new BusinessException("잘못된 요청입니다. 다시 시도해 주세요. [CLNK03]");
			}
		}

		long userKey = tokenResult.getUserKey(); // newUserKey
		// Maps the key carried in the token to the internal cb user key; null or a value of 0 or
		// less is treated as no matching member.
		Long cbUserKey = userService.isExistUserKey(userKey); // cb_user_key 조회 시

		if(cbUserKey != null && cbUserKey >  0) {
			LoginSessionUser sessionUser = getLoginSessionUserByKey(cbUserKey);
			log.info("sessionUser : {}", cbUserKey);

			HttpSession oldSession = request.getSession(false);
			log.info("oldSession Delete Start");
			if (oldSession != null) {
				log.info("oldSession invalidate");
				oldSession.invalidate();
			}

			SecurityContextHolder.clearContext();

			// 새로운 세션 생성
			HttpSession newSession = request.getSession(true);
			newSession.setAttribute("_LOGIN_USER", sessionUser);

			int result = updateLastLoginDate(cbUserKey, LoginType.CHAUM_SSO_LOGIN, request);
			if(result <= 0) {
				log.error("updateLastLoginDate error");
			}

			return RestResponse.OK();
		} else {
			// new_user_key에 해당하는 cb_user_key가 없는 경우 실패 로그 기록
			TokenLogging logData = new TokenLogging.Builder(LoggingSite.CYBER)
					.cbNewUserKey(userKey)
					.token(token)
					.customMessage("new user key 에 해당 하는 cbUserKey 없음(탈퇴회원 제외)")
					.build();

			boolean isProduct = env.isProduct();
			YesOrNo isTestYn =  isProduct ? YesOrNo.NO : YesOrNo.YES;

			jwtTokenService.logJwtLoginFail(logData, isTestYn);

			throw new Custom404Exception("회원정보를 찾을 수 없습니다.");
		}
	}
	
	@ApiDocumentResponse
	@Operation(summary = "자동 로그인 API", description = "자동 로그인 토큰으로 시스템 로그인", tags = "로그인")
	@PostMapping("/api/login/auto")
	public RestResponse autoLogin(HttpServletRequest request, HttpServletResponse response) throws Exception {

		servletResponseUtil.setNoCache(response);

		// The auto-login token is read only from the request cookie; this endpoint takes no body.
		String token = CookieUtil.getAutoLoginTokenCookie(request);
		if(EcoStringUtil.isEmpty(token)) {
			throw new IllegalArgumentException("token 값은 필수 입니다.");
		}

		AutoLoginTokenResult tokenResult = AutoLoginValidator.validate(token);

		// A valid token maps to a UUID, and the UUID maps to a user key; an unknown UUID gives a
		// 404.
		if(tokenResult.isSuccess()) {
			String autoUUID = tokenResult.getUuid();

			Long userKey = userService.findUserKeyByAutoLoginToken(autoUUID);

			if(userKey == null) {
				throw new Custom404Exception("회원정보를 찾을 수 없습니다.");
			}

			LoginSessionUser sessionUser = getLoginSessionUserByKey(userKey);

			request.getSession();
			request.changeSessionId();
			request.getSession().setAttribute("_LOGIN_USER", sessionUser);

			int result = updateLastLoginDate(userKey, LoginType.AUTO_LOGIN, request);
			if(result <= 0) {
				log.error("updateLastLoginDate error");
			}
		} else {
			log.error("autoLogin tokenResult code : {}", tokenResult.getVerifyFailCode());
			log.error("autoLogin tokenResult reason : {}", tokenResult.getVerifyFailReason());
		}

		// Both success and failure return the validator's result as a map, so the client reads the
		// outcome from its fields rather than from the status.
		Map<String, String> tokenResultMap = tokenResult.toMap();

		return new RestResponse(tokenResultMap);
	}


	/**
	 * Loads the user by key alone and converts the result to the LoginSessionUser stored in the
	 * session; the SNS, SSO, Chaum and auto-login paths all share it.
	 */
	private LoginSessionUser getLoginSessionUserByKey(long userKey) {
		UserDto user = new UserDto();
		user.setCbUserKey(userKey);
		BaseDto<UserDto> loginDto = BaseDto.<UserDto>builder().data(user).build();

		UserVo loginUser = userService.getUserInfoForLoginByKey(loginDto);

		return LoginSessionUser.of(loginUser);
	}

	/**
	 * Wraps the key in a key-only DTO and returns the service's update count; callers treat a
	 * count of 0 or less as an error to log but not to fail on.
	 */
	private int updateLastLoginDate(long userKey, LoginType loginType, HttpServletRequest request) {
		UserDto user = new UserDto();
		user.setCbUserKey(userKey);
		BaseDto<UserDto> loginDto = BaseDto.<UserDto>builder().data(user).build();

		return userService.updateLastLoginDate(loginDto, loginType, request);
	}

	@PostMapping(value = "/api/audien/auth")
	public ResponseEntity<LoginResult> audienLogin(@RequestBody(required = false) Map<String, String> param,
													HttpServletResponse response, HttpServletRequest request) {

		servletResponseUtil.setNoCache(response);

		// Validation errors are returned as a LoginResult with code INVALID_PARAMETER and HTTP
		// 200, so callers must check resultCode rather than the status.
		LoginResult loginResult = new LoginResult();

		if(param == null) {
			LoginResultCode loginResultCode = LoginResultCode.INVALID_PARAMETER;
			String message = "Invalid request. Please provide a request parameters.";

			loginResult.setResultCode(loginResultCode.getCode());
			loginResult.setResultMessage(message);

			return new ResponseEntity<>(loginResult, HttpStatus.OK);
		}

		String uid = param.get("uid");
		// The external caller's "token" field is passed to the service as the password.
		String pwd = param.get("token");

		if(EcoStringUtil.isEmpty(uid)) {
			LoginResultCode loginResultCode = LoginResultCode.INVALID_PARAMETER;
			String message = "The user ID is required.";

			loginResult.setResultCode(loginResultCode.getCode());
			loginResult.setResultMessage(message);

			return new ResponseEntity<>(loginResult, HttpStatus.OK);
		}

		if(EcoStringUtil.isEmpty(pwd)) {
			LoginResultCode loginResultCode = LoginResultCode.INVALID_PARAMETER;
			String message = "The password is required.";

			loginResult.setResultCode(loginResultCode.getCode());
			loginResult.setResultMessage(message);

			return new ResponseEntity<>(loginResult, HttpStatus.OK);
		}

		UserDto loginUser = new UserDto();
		loginUser.setCbUserId(uid);
		loginUser.setCbUserPw(pwd);
		BaseDto<UserDto>  loginDto = BaseDto.<UserDto>builder().data(loginUser).build();
		// The credential check and the resulting code and message come entirely from UserService;
		// no session is created for this caller.
		LoginResult userAuthResult = userService.getAuthLoginUserByAccountInfo(loginDto, request, LoginType.AUDIO_LOGIN);

		// Access is logged only when resultCode equals the SUCCESS code; null results and other
		// codes pass through without a log entry.
		if(userAuthResult != null && userAuthResult.getResultCode() != null &&  userAuthResult.getResultCode().equals(LoginResultCode.SUCCESS.getCode())) {
			loggingExternalLoginAccess(uid, userAuthResult, request, LoginType.AUDIO_LOGIN);
		}

		return new ResponseEntity<>(userAuthResult, HttpStatus.OK);
	}

	@PostMapping(value = "/api/kyobo/auth")
	public ResponseEntity<LoginResult> kyoboLogin(@RequestBody(required = false) Map<String, String> param,
												   HttpServletResponse response, HttpServletRequest request) {

		servletResponseUtil.setNoCache(response);

		LoginResult loginResult = new LoginResult();

		if(param == null) {
			LoginResultCode loginResultCode = LoginResultCode.INVALID_PARAMETER;
			String message = "Invalid request. Please provide a request parameters.";

			loginResult.setResultCode(loginResultCode.getCode());
			loginResult.setResultMessage(message);

			return new ResponseEntity<>(loginResult, HttpStatus.OK);
		}

		String uid = param.get("uid");
		// Reads "uid" and "token" the same way as the audien endpoint, and differs only in the
		// login type it passes on.
		String pwd = param.get("token");

		if(EcoStringUtil.isEmpty(uid)) {
			LoginResultCode loginResultCode = LoginResultCode.INVALID_PARAMETER;
			String message = "The user ID is required.";

			loginResult.setResultCode(loginResultCode.getCode());
			loginResult.setResultMessage(message);

			return new ResponseEntity<>(loginResult, HttpStatus.OK);
		}

		if(EcoStringUtil.isEmpty(pwd)) {
			LoginResultCode loginResultCode = LoginResultCode.INVALID_PARAMETER;
			String message = "The password is required.";

			loginResult.setResultCode(loginResultCode.getCode());
			loginResult.setResultMessage(message);

			return new ResponseEntity<>(loginResult, HttpStatus.OK);
		}

		UserDto loginUser = new UserDto();
		loginUser.setCbUserId(uid);
		loginUser.setCbUserPw(pwd);
		BaseDto<UserDto>  loginDto = BaseDto.<UserDto>builder().data(loginUser).build();
		// The login type sent to the service and to the access log is what separates this caller's
		// records from the other external endpoints.
		LoginResult userAuthResult = userService.getAuthLoginUserByAccountInfo(loginDto, request, LoginType.KYOBO_LOGIN);

		if(userAuthResult != null && userAuthResult.getResultCode() != null &&  userAuthResult.getResultCode().equals(LoginResultCode.SUCCESS.getCode())) {
			loggingExternalLoginAccess(uid, userAuthResult, request, LoginType.KYOBO_LOGIN);
		}

		return new ResponseEntity<>(userAuthResult, HttpStatus.OK);
	}

	/**
	 * The explicit UTF-8 content type matters here because this response can carry the user's name
	 * in plain form.
	 */
	@PostMapping(value = "/api/bookers/auth" , produces = "application/json; charset=UTF-8")
	public ResponseEntity<LoginResult> bookersLogin(@RequestBody(required = false) Map<String, String> param,
													HttpServletResponse response, HttpServletRequest request) {

		servletResponseUtil.setNoCache(response);

		LoginResult loginResult = new LoginResult();

		if(param == null) {
			LoginResultCode loginResultCode = LoginResultCode.INVALID_PARAMETER;
			String message = "Invalid request. Please provide a request parameters.";

			loginResult.setResultCode(loginResultCode.getCode());
			loginResult.setResultMessage(message);

			return new ResponseEntity<>(loginResult, HttpStatus.OK);
		}

		String uid = param.get("uid");
		String pwd = param.get("token");

		if(EcoStringUtil.isEmpty(uid)) {
			LoginResultCode loginResultCode = LoginResultCode.INVALID_PARAMETER;
			String message = "The user ID is required.";

			loginResult.setResultCode(loginResultCode.getCode());
			loginResult.setResultMessage(message);

			return new ResponseEntity<>(loginResult, HttpStatus.OK);
		}

		if(EcoStringUtil.isEmpty(pwd)) {
			LoginResultCode loginResultCode = LoginResultCode.INVALID_PARAMETER;
			String message = "The password is required.";

			loginResult.setResultCode(loginResultCode.getCode());
			loginResult.setResultMessage(message);

			return new ResponseEntity<>(loginResult, HttpStatus.OK);
		}

		UserDto loginUser = new UserDto();
		loginUser.setCbUserId(uid);
		loginUser.setCbUserPw(pwd);
		BaseDto<UserDto>  loginDto = BaseDto.<UserDto>builder().data(loginUser).build();
		LoginResult userAuthResult = userService.getAuthLoginUserByAccountInfo(loginDto, request, LoginType.BOOKERS_LOGIN);

		// On success the response is enriched with the user's name, looked up again by id, in
		// plain form and URL-encoded.
		if(userAuthResult != null && userAuthResult.getResultCode() != null &&  userAuthResult.getResultCode().equals(LoginResultCode.SUCCESS.getCode())) {
			UserDto user = new UserDto();
			user.setCbUserId(uid);
			BaseDto<UserDto> userDto = BaseDto.<UserDto>builder().data(user).build();
			UserVo userSimpleInfo = userService.getUserSimpleInfoById(userDto);
			userAuthResult.setUname(userSimpleInfo.getCbUserName());
			if(userSimpleInfo.getCbUserName() != null) {
				try {
					// URLEncoder uses form encoding, so a space becomes '+'; for example "a b" is
					// sent as "a+b".
					String encodingName = URLEncoder.encode(userSimpleInfo.getCbUserName(), StandardCharsets.UTF_8);
					userAuthResult.setUnameEncoding(encodingName);
				} catch (Exception e) {
					log.error("URLEncoder.encode error", e);
					userAuthResult.setUnameEncoding("ENCODING_ERROR");
				}
			}
		}

		// Checked again after the name fields are set, so the access log is written only after the
		// response body is complete.
		if(userAuthResult != null && userAuthResult.getResultCode() != null &&  userAuthResult.getResultCode().equals(LoginResultCode.SUCCESS.getCode())) {
			loggingExternalLoginAccess(uid, userAuthResult, request, LoginType.BOOKERS_LOGIN);
		}

		return new ResponseEntity<>(userAuthResult, HttpStatus.OK);
	}

	private void loggingExternalLoginAccess(String uid, LoginResult loginResult, HttpServletRequest request, LoginType loginType) {

		// The login type's message is wrapped in brackets, giving "[" + message + "]" as the extra
		// log information.
		String addInfo = "[" + loginType.getMessage() + "]";

		// The result's uuno is stored as the cb user key of the log entry, next to the id the
		// caller submitted.
		AccessLogger accessLogger = new AccessLogger.Builder(uid, request, AccessWork.EXTERNAL_LOGIN)
										.cbUserKey(loginResult.getUuno())
										.addInfo(addInfo)
										.build();
		userLogService.insertAccessLogging(accessLogger);
	}
}
