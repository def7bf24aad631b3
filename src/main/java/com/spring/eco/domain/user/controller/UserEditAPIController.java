/*
 * Handles a logged-in member's self-service account edits under /api/users/edit: password change,
 * profile update, identity-verified updates, linking and unlinking social accounts, re-agreeing to
 * terms, and withdrawal. Every handler resolves the LoginUser from the Principal and rejects the
 * call when there is none, and the user key it writes is taken from that principal rather than
 * from the request. Each handler wraps its payload in a BaseDto and passes it to UserService or
 * UserEditService. In the write handlers, a non-positive row count or a null result becomes an
 * exception, so the success response is reached only after the write reports success. The HTTP
 * session holds state these handlers read or write: the captcha answer, the social id allowed to
 * be linked, and a state value issued after a phone change.
 */
package com.spring.eco.domain.user.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.service.PetraService;
import com.spring.eco.domain.common.service.talk.TalkPushService;
import com.spring.eco.domain.user.model.code.AuthMeType;
import com.spring.eco.domain.user.model.code.SNS;
import com.spring.eco.domain.user.model.logs.AccessLogger;
import com.spring.eco.domain.user.model.logs.AccessWork;
import com.spring.eco.domain.user.model.logs.LoginType;
import com.spring.eco.domain.user.model.user.SnsDto;
import com.spring.eco.domain.user.model.user.SnsVo;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.domain.user.service.UserEditService;
import com.spring.eco.domain.user.service.UserLogService;
import com.spring.eco.domain.user.service.UserService;
import com.spring.eco.domain.user.util.AuthDataParsingUtil;
import com.spring.eco.domain.user.util.ServiceLogger;
import com.spring.eco.domain.user.util.TalkRequestBuilder;
import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.domain.user.validator.UserSignupValidator;
import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.config.security.util.SecurityAuthUtil;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.error.exception.CustomIllegalArgumentException;
import com.spring.eco.global.error.exception.SqlCRUDException;
import com.spring.eco.global.error.exception.UnauthorizedException;
import com.spring.eco.global.infra.sms.talk.model.TalkRequest;
import com.spring.eco.global.model.LoginSessionUser;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.model.ServiceLog;
import com.spring.eco.global.model.YesOrNo;
import com.spring.eco.global.utils.captcha.SimpleCaptchaUtil;
import com.spring.eco.global.utils.encryption.aes.CustomAesException;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.ServletResponseUtil;
import com.spring.eco.global.utils.spring.SessionUtil;

import java.security.Principal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 회원수정 관련 컨트롤러
 */
@RestController
@RequestMapping("/api/users/edit")
public class UserEditAPIController {

    private static final Logger log = LoggerFactory.getLogger(UserEditAPIController.class);

    /**
     * Used for the password, social-link and withdrawal operations and for the lookups that supply
     * phone numbers and rebuild the principal.
     */
    private final UserService userService;
    /**
     * Handles the profile, identity-verified, phone and terms-agreement updates, each of which
     * takes the BaseDto built by the handler.
     */
    private final UserEditService userEditService;
    private final PetraService petraService;
    /**
     * Sends the notice talk or SMS that follows a password change, profile update or withdrawal.
     */
    private final TalkPushService talkPushService;
    /**
     * Used only by changePw to apply the password rules to the new password.
     */
    private final UserSignupValidator userSignupValidator;
    /**
     * In this class it is used only to mark the identity-verified responses as not cacheable.
     */
    private final ServletResponseUtil<com.spring.eco.global.model.RestResponse> servletResponseUtil;
    /**
     * Records access-log entries after a successful password change or social link.
     */
    private final UserLogService userLogService;

    /**
     * 회원 비밀번호 변경
     *
     * @param param
     * @param request
     * @param principal
     * @return
     */
    @RequestMapping(value = "/change-pw", method = RequestMethod.POST)
    public RestResponse changePw(@RequestBody Map<String, String> param, HttpServletRequest request, Principal principal) throws BindException {
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        // A missing principal or one that does not resolve to a LoginUser stops the request before
        // any parameter is read.
        if (loginUser == null) {
            throw new BusinessException("로그인이 필요합니다.");
        }

        String cbUserPw = param.get("cbUserPw");

        if (EcoStringUtil.isEmpty(cbUserPw)) {
            throw new IllegalArgumentException("비밀번호를 입력해 주세요.");
        }

        String cbUserNewPw = param.get("cbUserNewPw");

        if (EcoStringUtil.isEmpty(cbUserNewPw)) {
            throw new IllegalArgumentException("변경할 비밀번호를 입력해 주세요.");
        }

        String captchaStr = param.get("captcha");

        if (EcoStringUtil.isEmpty(captchaStr)) {
            throw new IllegalArgumentException("자동입력방지 문자를 입력해 주세요.");
        }

        // The typed text is checked against the captcha held in the request session. This check
        // comes before the password-rule check and the database update, so a wrong captcha never
        // reaches the user service.
        boolean isCaptchaValid = SimpleCaptchaUtil.isValidCaptcha(request.getSession(), captchaStr);

        if (!isCaptchaValid) {
            throw new CustomIllegalArgumentException("자동입력방지 문자가 일치하지 않습니다.");
        }

        // A BindException serves as the BindingResult, with the raw new password as its target and
        // "cbUserNewPw" as the object name. Any rule violation recorded by validatePw is then
        // thrown as the same exception type, so it reaches the client as a binding error.
        BindingResult bindingResult = new BindException(cbUserNewPw, "cbUserNewPw");
        this.userSignupValidator.validatePw(cbUserNewPw, bindingResult);

        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        UserDto dto = new UserDto();
        // The key comes from the session principal, so a client cannot change another member's
        // password by sending a different key.
        dto.setCbUserKey(loginUser.getUuid());
        dto.setCbUserPw(cbUserPw);

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .userKey(loginUser.getUuid())
                .data(dto)
                .build();

        // The current password travels inside the dto, and the new password is passed as a
        // separate argument. A result of zero or less is treated as a failed change.
        int result = this.userService.updatePassword(baseDto, cbUserNewPw, request);

        if (result <= 0) {
            throw new SqlCRUDException("비밀번호 변경에 실패 하였습니다.");
        }

        // The access log is written only after the update has reported success, so failed attempts
        // leave no PASSWORD_CHANGE entry here.
        AccessLogger accessLogger = new AccessLogger.Builder(principal, request, AccessWork.PASSWORD_CHANGE)
                .addInfo(" /api/users/edit/change-pw")
                .build();

        this.userLogService.insertAccessLogging(accessLogger);

        UserDto userDto = new UserDto();
        userDto.setCbUserKey(loginUser.getUuid());

        // This lookup dto carries only the user key in its data, with no userKey set on the
        // wrapper. The same dto is reused below to rebuild the principal.
        BaseDto<UserDto> privateDto = BaseDto.<UserDto>builder()
                .data(userDto)
                .build();

        // The phone number for the notice comes from this stored-record lookup rather than from
        // the session principal.
        UserVo privateUser = this.userService.getUserPrivateInfo(privateDto);

        // The session's principal is rebuilt from the stored row, as sign-in builds it, so the
        // forced password change ends in this session.
        SecurityAuthUtil.updateAuthentication(LoginUser.of(LoginSessionUser.of(this.userService.getUserInfoForLoginByKey(privateDto))));

        String decPhone = privateUser.getCbPhoneNum();

        // The password has already been changed at this point. A NullPointerException while
        // building or sending the notice, which the log message links to a missing phone number,
        // is logged with the user key, and the request still returns OK.
        try {

            TalkRequest talkRequest = TalkRequestBuilder.changeUserPassword(loginUser.getUserName(), decPhone);
            this.talkPushService.sendNoticeTalkOrSMS(talkRequest);

        } catch (NullPointerException e) {
            log.warn("비밀번호 변경 알림톡 발송에 실패하였습니다. 해당 회원 휴대폰 번호 미존재 id: " + loginUser.getUuid());
        }

        return RestResponse.OK();
    }

    /**
     * 회원이 본인정보를 수정하는 API
     *
     * @param userDto
     * @param bindingResult
     * @param principal
     * @return
     */
    @RequestMapping(value = "/modify", method = RequestMethod.POST)
    public RestResponse modify(@RequestBody UserDto userDto, BindingResult bindingResult, Principal principal) throws BindException {

        // This guard rejects an empty body explicitly before any field of the dto is read.
        if (userDto == null) {
            throw new IllegalArgumentException("잘못된 요청입니다. body(파라미터)를 입력해 주세요.");
        }

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        if (loginUser == null) {
            throw new BusinessException("로그인 정보가 없습니다.");
        }

        YesOrNo ageLimitYn = loginUser.getAgeLimitYn();

        // The age-limit flag is overwritten with the principal's value, so whatever the client
        // sent for it is ignored when the update is applied.
        userDto.setCbAgeLimitYn(ageLimitYn.value());

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .userKey(loginUser.getUuid())
                .data(userDto)
                .build();

        // The service receives the request's BindingResult and returns the member as updated. The
        // notice below is built from that returned object.
        UserVo updatedUser = this.userEditService.updateUserInfo(baseDto, bindingResult);

        // Name and phone come from the updated record, so a changed phone number receives this
        // notice rather than the old one.
        String userName = updatedUser.getCbUserName();
        String userPhone = updatedUser.getCbPhoneNum();

        // As in changePw, a NullPointerException from the notice step is only logged, and the edit
        // still reports success.
        try {

            TalkRequest talkRequest = TalkRequestBuilder.editUserInfo(userName, userPhone);
            this.talkPushService.sendNoticeTalkOrSMS(talkRequest);

        } catch (NullPointerException e) {
            log.warn("회원정보 수정 알림톡 발송에 실패하였습니다. 해당 회원 휴대폰 번호 미존재 id: " + loginUser.getUuid());
        }

        return RestResponse.OK();
    }

    /**
     * 회원에 연동된 SNS 목록 조회 API
     *
     * @param principal
     * @return
     */
    @RequestMapping(value = "/sns", method = RequestMethod.GET)
    public RestResponse snsLinkList(Principal principal) {
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        if (loginUser == null) {
            throw new BusinessException("로그인 정보가 없습니다.");
        }

        UserDto userDto = new UserDto();
        userDto.setCbUserKey(loginUser.getUuid());

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(userDto)
                .build();

        // The service result goes back unchanged as the response payload.
        List<SnsVo> linkedSnsList = this.userService.findUserLinkedSns(baseDto);

        return new RestResponse(linkedSnsList);
    }

    /**
     * 회원 Sns 연결하기
     *
     * @param typeCode
     * @param param
     * @param request
     * @param principal
     * @return
     */
    @RequestMapping(value = "/sns/{typeCode}", method = RequestMethod.POST)
    public RestResponse snsLink(@PathVariable String typeCode, @RequestBody Map<String, String> param, HttpServletRequest request, Principal principal) {

        if (typeCode == null) {
            throw new Custom404Exception();
        }

        // The path code is upper-cased before lookup, so for example "abc" and "Abc" both reach
        // SNS.find as "ABC". An unknown code ends in a 404 rather than a validation error.
        typeCode = typeCode.toUpperCase();

        SNS sns = SNS.find(typeCode);

        if (sns == null) {
            throw new Custom404Exception();
        }

        String snsUniqValue = param.get("snsUniqValue");

        if (EcoStringUtil.isEmpty(snsUniqValue)) {
            throw new IllegalArgumentException("필수 데이터가 누락되었습니다. [SNS01]");
        }
        // The id in the body must equal the id the session holds for this social type. Without a
        // matching session value the request fails as NO_RIGHT, so a client cannot link an
        // arbitrary external id it has not been given in this session.
        if (!snsUniqValue.equals(SessionUtil.getSnsId(request.getSession(), sns))) {
            throw new UnauthorizedException(LoginAuthorizeStatus.NO_RIGHT);
        }

        // This value is optional and is stored as received, which may be null.
        String snsAddValue = param.get("snsAddValue");

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        if (loginUser == null) {
            throw new BusinessException("로그인 정보가 없습니다.");
        }

        SnsDto snsDto = new SnsDto();
        snsDto.setCbUserKey(loginUser.getUuid());
        // The stored type is the enum's own code, not the upper-cased path text.
        snsDto.setSnsType(sns.getCode());
        snsDto.setSnsId(snsUniqValue);
        snsDto.setSnsAddValue(snsAddValue);

        BaseDto<SnsDto> baseDto = BaseDto.<SnsDto>builder()
                .data(snsDto)
                .build();

        int result = this.userService.linkSns(baseDto);

        if (result <= 0) {
            throw new SqlCRUDException("SNS 연동에 실패 하였습니다.");
        }

        // The social name is appended after a space to the access-log info. This entry is written
        // only after the link reports success.
        AccessLogger accessLogger = new AccessLogger.Builder(principal, request, AccessWork.SNS_LINK)
                .addInfo(" " + sns.getName())
                .build();

        this.userLogService.insertAccessLogging(accessLogger);

        return RestResponse.OK();
    }

    /**
     * 회원 Sns 연결해제 API
     *
     * @param typeCode
     * @param principal
     * @return
     */
    @RequestMapping(value = "/sns/{typeCode}/unlink", method = RequestMethod.POST)
    public RestResponse snsUnLink(@PathVariable String typeCode, Principal principal) {

        if (typeCode == null) {
            throw new Custom404Exception();
        }

        typeCode = typeCode.toUpperCase();

        SNS sns = SNS.find(typeCode);

        if (sns == null) {
            throw new Custom404Exception();
        }

        // Unlinking needs only a valid type and a logged-in user. The row is chosen by user key
        // and type, with no session check like the one in snsLink.
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        if (loginUser == null) {
            throw new BusinessException("로그인 정보가 없습니다.");
        }

        SnsDto snsDto = new SnsDto();
        snsDto.setCbUserKey(loginUser.getUuid());
        snsDto.setSnsType(sns.getCode());

        BaseDto<SnsDto> baseDto = BaseDto.<SnsDto>builder()
                .data(snsDto)
                .build();

        // A result of zero or less is reported as a failed unlink.
        int result = this.userService.unLinkSns(baseDto);

        if (result <= 0) {
            throw new SqlCRUDException("SNS 연동해제에 실패 하였습니다.");
        }

        return RestResponse.OK();
    }

    /**
     * 회원 탈퇴 API
     *
     * @param param
     * @param request
     * @param principal
     * @return
     */
    @RequestMapping(value = "/withdraw", method = RequestMethod.POST)
    public RestResponse userWithdraw(@RequestBody(required = false) Map<String, String> param, HttpServletRequest request, Principal principal) throws Exception {

        // The body is declared optional here, so a missing body arrives as null and is rejected
        // with this message instead of failing in Spring's binding.
        if (param == null) {
            throw new IllegalArgumentException("잘못된 요청입니다. body(파라미터)를 입력해 주세요.");
        }

        String cbUserId = param.get("cbUserId");
        String cbUserPw = param.get("cbUserPw");

        if (EcoStringUtil.isEmpty(cbUserId)) {
            throw new IllegalArgumentException("필수 데이터가 누락되었습니다. [UW01]");
        }

        if (EcoStringUtil.isEmpty(cbUserPw)) {
            throw new IllegalArgumentException("필수 데이터가 누락되었습니다. [UW02]");
        }

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        if (loginUser == null) {
            throw new BusinessException("로그인 정보가 없습니다.");
        }

        UserDto user = new UserDto();
        user.setCbUserId(cbUserId);
        user.setCbUserPw(cbUserPw);

        BaseDto<UserDto> loginDto = BaseDto.<UserDto>builder()
                .data(user)
                .build();

        // The submitted id and password are run through the login lookup with
        // LoginType.OTHER_LOGIN, so the member must re-enter valid credentials to withdraw.
        UserVo dbUser = this.userService.getUserInfoForLogin(loginDto, request.getSession(), request, LoginType.OTHER_LOGIN);

        // The credentials must belong to the logged-in account. Valid credentials for a different
        // account are rejected before anything is withdrawn.
        if (loginUser.getUuid() != dbUser.getCbUserKey()) {
            throw new BusinessException("회원정보가 일치하지 않습니다.");
        }

        UserDto keyDto = new UserDto();
        keyDto.setCbUserKey(loginUser.getUuid());

        BaseDto<UserDto> privateDto = BaseDto.<UserDto>builder()
                .data(keyDto)
                .build();

        // The private record is read before withdraw is called, so the phone number for the
        // farewell notice is taken from the record as it was before the withdrawal.
        UserVo privateUser = this.userService.getUserPrivateInfo(privateDto);

        // The withdrawal dto reuses the credential dto and adds the session user's key as userKey.
        BaseDto<UserDto> withdrawDto = BaseDto.<UserDto>builder()
                .userKey(loginUser.getUuid())
                .data(user)
                .build();

        // The service log entry is built here and handed to withdraw, which receives it together
        // with the dto.
        ServiceLogger serviceLogger = new ServiceLogger.Builder(principal, request)
                .serviceLog(ServiceLog.USER_WITHDRAW)
                .build();

        int result = this.userService.withdraw(withdrawDto, serviceLogger);

        if (result <= 0) {
            throw new SqlCRUDException("회원탈퇴에 실패 하였습니다.");
        }

        // The name comes from the session principal and the phone from the private record read
        // before the withdrawal.
        String userName = loginUser.getUserName();
        String userPhone = privateUser.getCbPhoneNum();

        try {
            TalkRequest talkRequest = TalkRequestBuilder.userWithdraw(userName, userPhone);

            this.talkPushService.sendNoticeTalkOrSMS(talkRequest);

        } catch (NullPointerException e) {
            log.warn("회원탈퇴 알림톡 발송에 실패하였습니다. 해당 회원 휴대폰 번호 미존재 id: " + loginUser.getUuid());
        }

        return RestResponse.OK();
    }

    /**
     * ME인증 API (회원정보수정)
     *
     * @param dto
     * @param bindingResult
     * @param principal
     * @return
     */
    @RequestMapping(value = "/authme", method = RequestMethod.POST)
    public RestResponse authmeUpdate(@ModelAttribute UserDto dto, BindingResult bindingResult,
                                     Principal principal, HttpServletRequest request,
                                     HttpServletResponse response) throws Exception {

        // Caching is turned off on the response before any check, so even error responses from
        // this handler carry the no-cache setting.
        this.servletResponseUtil.setNoCache(response);

        // The verification provider code comes from the form fields bound into the dto. An
        // unrecognized code stops the request with UEA01.
        AuthMeType authMeType = AuthMeType.find(dto.getCbAuthMeType());

        if (authMeType == null) {
            throw new IllegalArgumentException("유효하지 않은 인증사 코드 입니다. [UEA01]");
        }

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        if (loginUser == null) {
            log.error("로그인 정보가 없습니다. CYBER.HOME.USERS.18");

            throw new BusinessException("로그인 정보가 없습니다.");
        }

        YesOrNo ageLimitYn = loginUser.getAgeLimitYn();

        dto.setCbAgeLimitYn(ageLimitYn.value());
        // The age flag and the user key are taken from the principal, overriding any values bound
        // from the form, so the update always targets the logged-in account.
        dto.setCbUserKey(loginUser.getUuid());

        // 암호화된 인증 데이터를 복호화하여 회원 정보로 변환한다.
        String encryptAuthData = dto.getAuthData();

        if (EcoStringUtil.isEmpty(encryptAuthData)) {
            throw new IllegalArgumentException("필수 입력값이 누락되었습니다. [AU01]");
        }

        // The provider type is mapped to the corp type that AuthDataParsingUtil needs to decrypt
        // and parse the payload. A type with no mapping is rejected with UEA02.
        AuthMeType.AuthCorpType authCorpType = AuthMeType.AuthCorpType.find(authMeType);

        if (authCorpType == null) {
            throw new IllegalArgumentException("유효하지 않은 인증사 코드 입니다. [UEA02]");
        }

        UserDto userAddInfo;

        // A decryption failure becomes CHU0101 and a JSON parsing failure becomes CHU0102. Both
        // are logged with their stack trace, and only the coded message reaches the client.
        try {
            userAddInfo = AuthDataParsingUtil.toUserDto(encryptAuthData, authCorpType);
        } catch (CustomAesException e) {
            log.error(e.getMessage(), e);

            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [CHU0101]");
        } catch (JsonProcessingException e) {
            log.error(e.getMessage(), e);

            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [CHU0102]");
        }

        // Only accounts whose age flag is NO take their identity fields from the decrypted data,
        // and for them an empty result is an error. When the flag is YES, a null result is
        // accepted, and the name, birth, phone and CI/DI fields stay as bound from the form.
        if (ageLimitYn == YesOrNo.NO) {
            if (userAddInfo == null) {
                throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [CHU0103]");
            } else {
                dto.setCbUserName(userAddInfo.getCbUserName());
                dto.setCbUserBirth(userAddInfo.getCbUserBirth());

                // The gender field is overwritten only when the verified data includes one, so an
                // empty value keeps the bound gender.
                if (! EcoStringUtil.isEmpty(userAddInfo.getCbUserGender())) {
                    dto.setCbUserGender(userAddInfo.getCbUserGender());
                }

                dto.setCbPhoneNum(userAddInfo.getCbPhoneNum());
                dto.setCbAuthCi(userAddInfo.getCbAuthCi());
                dto.setCbAuthDi(userAddInfo.getCbAuthDi());
            }
        }

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(dto)
                .build();

        ServiceLogger serviceLogger = new ServiceLogger.Builder(principal, request)
                .serviceLog(ServiceLog.SELF_INFO_CHANGE)
                .build();

        // The service receives the BindingResult and the service log entry. A null return is
        // treated as a failed update.
        UserVo updatedUser = this.userEditService.updateUserAuthMe(baseDto, bindingResult, serviceLogger);

        if (updatedUser == null) {
            throw new BusinessException("회원정보 수정에 실패하였습니다.");
        }

        return RestResponse.OK();
    }

    /**
     * 회원 개인정보 재동의 [약관동의] API
     *
     * @param param
     * @param principal
     * @return
     */
    @RequestMapping(value = "/reagree", method = RequestMethod.POST)
    public RestResponse reAgree(@RequestBody Map<String, String> param, Principal principal) {
        String agreeYn = param.get("agreeYn");

        // The constant is compared against the value, so a missing agreeYn is rejected as not
        // agreed instead of causing a null dereference. Only the exact YES value passes this
        // check.
        if (! YesOrNo.YES.value().equals(agreeYn)) {
            throw new BusinessException("약관에 동의해 주세요.");
        }

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        if (loginUser == null) {
            throw new BusinessException("로그인 정보가 없습니다.");
        }

        UserDto userDto = new UserDto();
        userDto.setCbUserKey(loginUser.getUuid());
        userDto.setCbAgreeYn(agreeYn);

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(userDto)
                .build();

        // A result of zero or less means the agreement was not stored, and the session principal
        // is left unchanged.
        int result = this.userEditService.updateUserAgree(baseDto);

        if (result <= 0) {
            throw new BusinessException("약관 재동의에 실패하였습니다.");
        }

        // The principal in the current session is updated and pushed back into the security
        // context. Because of this, the terms-agreement requirement clears without signing in
        // again.
        loginUser.setRequireAgreeTermsYn(YesOrNo.NO);

        SecurityAuthUtil.updateAuthentication(loginUser);

        return RestResponse.OK();
    }

    /**
     * ME인증 API (회원정보수정 : 휴대폰번호)
     *
     * @param dto
     * @param bindingResult
     * @return
     */
    @RequestMapping(value = "/phone", method = RequestMethod.POST)
    public RestResponse phoneUpdate(@ModelAttribute UserDto dto, BindingResult bindingResult,
                                    Principal principal, HttpServletRequest request,
                                    HttpServletResponse response) throws Exception {

        this.servletResponseUtil.setNoCache(response);

        // The provider code is looked up without a null check of its own. The corp-type lookup
        // below is the step that rejects an unusable code.
        AuthMeType authMeType = AuthMeType.find(dto.getCbAuthMeType());
        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        if (loginUser == null) {
            throw new BusinessException("로그인 정보가 없습니다.");
        }

        YesOrNo ageLimitYn = loginUser.getAgeLimitYn();

        // Accounts flagged with the age limit cannot change their phone number. Unlike
        // authmeUpdate, this check runs before the verification data is decrypted.
        if (ageLimitYn == YesOrNo.YES) {
            throw new BusinessException("14세 미만은 휴대폰 번호를 수정할 수 없습니다.");
        }

        dto.setCbAgeLimitYn(ageLimitYn.value());
        dto.setCbUserKey(loginUser.getUuid());

        String encryptAuthData = dto.getAuthData();

        if (EcoStringUtil.isEmpty(encryptAuthData)) {
            throw new IllegalArgumentException("필수 입력값이 누락되었습니다. [AU01]");
        }

        AuthMeType.AuthCorpType authMeCorpType = AuthMeType.AuthCorpType.find(authMeType);

        if (authMeCorpType == null) {
            throw new IllegalArgumentException("유효하지 않은 인증사 코드 입니다.");
        }

        UserDto userAddInfo;

        try {
            userAddInfo = AuthDataParsingUtil.toUserDto(encryptAuthData, authMeCorpType);
        } catch (CustomAesException e) {
            log.error(e.getMessage(), e);

            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [CHU0101]");
        } catch (JsonProcessingException e) {
            log.error(e.getMessage(), e);

            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [CHU0102]");
        }

        if (userAddInfo == null) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [CHU0103]");
        }

        // Only the name and phone number are taken from the verified data. The other bound fields
        // are left as they arrived.
        dto.setCbUserName(userAddInfo.getCbUserName());
        dto.setCbPhoneNum(userAddInfo.getCbPhoneNum());

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(dto)
                .build();

        // A null return from the phone update is reported as a failed edit.
        UserVo updatedUser = this.userEditService.updateUserPhone(baseDto, bindingResult);

        if (updatedUser == null) {
            throw new BusinessException("회원정보 수정에 실패하였습니다.");
        }

        // After a successful phone change, a fresh state value is stored in the session under
        // "udt_state", replacing any earlier one. The same value is returned as "udtState", so the
        // client holds a copy that matches the session's.
        String rState = EcoStringUtil.createState();

        HttpSession session = request.getSession();

        session.removeAttribute("udt_state");
        session.setAttribute("udt_state", rState);

        Map<String, String> result = new HashMap<>();
        result.put("udtState", rState);

        return new RestResponse(result);
    }

    /**
     * All seven collaborators are injected through this constructor and stored in final fields, so
     * they are fixed for the controller's lifetime.
     */
    public UserEditAPIController(final UserService userService, final UserEditService userEditService, final PetraService petraService, final TalkPushService talkPushService, final UserSignupValidator userSignupValidator, final ServletResponseUtil<RestResponse> servletResponseUtil, final UserLogService userLogService) {
        this.userService = userService;
        this.userEditService = userEditService;
        this.petraService = petraService;
        this.talkPushService = talkPushService;
        this.userSignupValidator = userSignupValidator;
        this.servletResponseUtil = servletResponseUtil;
        this.userLogService = userLogService;
    }
}
