/*
 * Serves the user REST endpoints under /api/users: signup, duplicate checks for ID, email and
 * phone, a password check that issues a session key for profile editing, and ID and password
 * recovery by phone, email or identity-verification data. Handlers read request parameters or a
 * bound UserDto, check them (often through UserSignupValidator writing into a BindException-backed
 * BindingResult that is thrown when it holds errors), wrap the DTO in BaseDto for UserService,
 * then decrypt stored contact data with PetraService and notify through TalkPushService or
 * EmailSendService. The phone and email recovery handlers share per-session failure counters kept
 * by SessionUtil: they refuse requests while a lock period runs, hand the session to UserService
 * on a mismatch, and reset the counter to zero on success. Password recovery stores a random
 * temporary password before sending it and records the change through UserLogService.
 */
package com.spring.eco.domain.user.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.email.CyberEmail;
import com.spring.eco.domain.common.service.PetraService;
import com.spring.eco.domain.common.service.email.EmailSendService;
import com.spring.eco.domain.common.service.talk.TalkPushService;
import com.spring.eco.domain.user.model.code.AuthMeType;
import com.spring.eco.domain.user.model.logs.AccessLogger;
import com.spring.eco.domain.user.model.logs.AccessWork;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.domain.user.service.UserLogService;
import com.spring.eco.domain.user.service.UserService;
import com.spring.eco.domain.user.util.AuthDataParsingUtil;
import com.spring.eco.domain.user.util.TalkRequestBuilder;
import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.domain.user.validator.UserSignupValidator;
import com.spring.eco.global.config.security.consts.LoginPolicyConstants;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.error.exception.SqlCRUDException;
import com.spring.eco.global.infra.mail.model.MailType;
import com.spring.eco.global.infra.sms.talk.model.TalkRequest;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.utils.encryption.aes.CustomAesException;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.BindingErrorUtil;
import com.spring.eco.global.utils.spring.SessionUtil;

import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Failures are signalled by throwing IllegalArgumentException, BusinessException, BindException,
 * Custom404Exception or SqlCRUDException rather than by building error responses here; successful
 * calls return a RestResponse.
 */
@RestController
@RequestMapping("/api/users")
public class UserAPIController {
    private static final Logger log = LoggerFactory.getLogger(UserAPIController.class);

    /**
     * Collaborators are final and set only through the constructor, so the controller keeps no
     * per-request state of its own; per-user state such as failure counters and the edit key lives
     * in the HTTP session.
     */
    private final UserService userService;
    private final PetraService petraService;
    private final TalkPushService talkPushService;
    private final EmailSendService emailSendService;
    private final UserSignupValidator userSignupValidator;
    private final UserLogService userLogService;

    /**
     * BindingResult directly follows the model attribute, so Spring records binding errors there
     * instead of throwing, and the same object is handed on to createUser with the DTO.
     */
    @PostMapping("/signup")
    public RestResponse signup(@ModelAttribute UserDto dto,
                   BindingResult bindingResult) throws BindException {

        if("v2".equals("v2")){
            throw new BusinessException("해당 사이트에서 회원가입이 불가능합니다. 한빛도서관에서 회원가입을 진행해주세요.");
        }

        // The auth type code selects the AuthMeType, and ageLimitYn decides below whether the
        // verified identity overwrites the submitted fields.
        AuthMeType authMeType = AuthMeType.find(dto.getCbAuthMeType());
        String ageLimitYn = dto.getCbAgeLimitYn();
        String encryptAuthData = dto.getAuthData();

        // Encrypted verification data is required; an empty value is rejected before any provider
        // lookup or parsing.
        if(EcoStringUtil.isEmpty(encryptAuthData)) {
            throw new IllegalArgumentException("본인 인증은 필수 입니다.");
        }

        // A type with no matching provider yields null, which is refused so toUserDto is never
        // called without a provider.
        AuthMeType.AuthCorpType authCorpType = AuthMeType.AuthCorpType.find(authMeType);

        if(authCorpType == null) {
            throw new IllegalArgumentException("유효 하지 않은 인증사 코드 입니다.");
        }

        UserDto userAddInfo =  null;

        // Decryption and JSON failures are logged with their stack trace and turned into distinct
        // codes CHU0101 and CHU0102, so the client message stays generic while the log keeps the
        // cause.
        try {
            userAddInfo = AuthDataParsingUtil.toUserDto(encryptAuthData, authCorpType);
        } catch (CustomAesException e) {
            log.error(e.getMessage(), e);
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [CHU0101]");
        } catch (JsonProcessingException e) {
            log.error(e.getMessage(), e);
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [CHU0102]");
        }

        // 본인 인증 정보로 회원 정보 채우기
        if("N".equals(ageLimitYn)) {
            // The verified values are copied only when ageLimitYn is "N"; any other value,
            // including null, keeps the name, birth date, phone and CI/DI exactly as the form
            // submitted them.
            if(userAddInfo == null) {
                throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [CHU0103]");
            }

            dto.setCbUserName(userAddInfo.getCbUserName());
            dto.setCbUserBirth(userAddInfo.getCbUserBirth());

            // Gender is overwritten only when verification supplied one, so an empty gender from
            // the provider leaves the submitted value in place.
            if (!EcoStringUtil.isEmpty(userAddInfo.getCbUserGender())) {
                dto.setCbUserGender(userAddInfo.getCbUserGender());
            }

            // 인증서 인증이 아닌 경우에만 휴대폰 번호 설정
            if (AuthMeType.CERTIFICATE != authMeType) {
                dto.setCbPhoneNum(userAddInfo.getCbPhoneNum());
            }

            dto.setCbAuthCi(userAddInfo.getCbAuthCi());
            dto.setCbAuthDi(userAddInfo.getCbAuthDi());

            log.debug("setCbPhoneNum : {}", userAddInfo.getCbPhoneNum());
            log.debug("setCbAuthCi : {}", userAddInfo.getCbAuthCi());
            log.debug("setCbAuthDi : {}", userAddInfo.getCbAuthDi());
        }


        // The DTO now holds the merged form and verification values; createUser receives it with
        // the binding errors and returns the stored user whose ID is used in the warning below.
        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder().data(dto).build();

        UserVo userVo = userService.createUser(baseDto, bindingResult);

        String userName = dto.getCbUserName();
        String userPhone = dto.getCbPhoneNum();

        // Any exception from building or sending the notice is caught and only logged with the new
        // user's ID, so a missing or bad phone number does not turn a completed signup into an
        // error response.
        try {
            // 회원가입 완료 알림톡 발송
            TalkRequest talkRequest = TalkRequestBuilder.userJoin(userName, userPhone);
            talkPushService.sendNoticeTalkOrSMS(talkRequest);
        } catch(Exception e) {
            log.warn("회원가입 알림톡 발송에 실패하였습니다. 해당 회원 휴대폰 번호 미존재 id: {}", userVo.getCbUserId());
        }

        return RestResponse.OK();
    }


    /**
     * Reports whether a user ID is taken: the cbUserId parameter is validated first, then counted
     * by UserService; a count of 1 (or any positive count) gives duplicateYn "Y", and 0 gives "N".
     */
    @RequestMapping(value="/check-id", method = RequestMethod.GET)
    public RestResponse checkId(HttpServletRequest request) throws BindException {
        final String uid = request.getParameter("cbUserId");

        UserDto dto = new UserDto();
        dto.setCbUserId(uid);

        // A BindException serves as a standalone BindingResult named "dto" so the validator can
        // record field errors outside Spring's binding; the same object is thrown if it collects
        // any.
        BindingResult bindingResult = new BindException(dto,"dto");

        userSignupValidator.validateId(uid, bindingResult);

        if(bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(dto)
                .build();

        int count = userService.checkUserId(baseDto);

        String duplicateYn = count > 0 ? "Y" : "N";

        Map<String, String> result = new HashMap<>();
        result.put("duplicateYn", duplicateYn);

        return new RestResponse(result);
    }

    /**
     * Same flow as checkId for email, except that an absent or empty cbUserEmail is rejected with
     * an IllegalArgumentException before the validator runs.
     */
    @RequestMapping(value="/check-email", method = RequestMethod.GET)
    public RestResponse checkEmail(HttpServletRequest request) throws BindException {
        final String umail = request.getParameter("cbUserEmail");

        if(EcoStringUtil.isEmpty(umail)) {
            throw new IllegalArgumentException("입력값이 누락되었습니다 [이메일]");
        }

        UserDto dto = new UserDto();
        dto.setCbUserEmail(umail);

        BindingResult bindingResult = new BindException(dto,"dto");

        userSignupValidator.validateEmail(umail, bindingResult);

        if(bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(dto)
                .build();

        int count = userService.checkUserEmail(baseDto);

        String duplicateYn = count > 0 ? "Y" : "N";

        Map<String, String> result = new HashMap<>();
        result.put("duplicateYn", duplicateYn);

        return new RestResponse(result);
    }



    /**
     * For a logged-in caller the name comes from the login principal and the cbUserName parameter
     * is ignored; anonymous callers supply both. Only the phone number goes through the validator,
     * while the DTO passed to checkUserPhone carries both name and phone.
     */
    @RequestMapping(value="/check-phone", method = RequestMethod.GET)
    public RestResponse checkPhone(HttpServletRequest request, Principal principal) throws BindException {
        String cbUserName = request.getParameter("cbUserName");
        String cbPhoneNum = request.getParameter("cbPhoneNum");

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        // 로그인 회원인 경우엔 로그인 정보에서 USER 명을 들고옴.
        if(loginUser != null) {
            cbUserName = loginUser.getUserName();
        }

        UserDto dto = new UserDto();
        dto.setCbUserName(cbUserName);
        dto.setCbPhoneNum(cbPhoneNum);

        BindingResult bindingResult = new BindException(dto,"dto");

        userSignupValidator.validatePhoneNum(cbPhoneNum, bindingResult);

        if(bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(dto)
                .build();

        int count = userService.checkUserPhone(baseDto);

        String duplicateYn = count > 0 ? "Y" : "N";

        Map<String, String> result = new HashMap<>();
        result.put("duplicateYn", duplicateYn);

        return new RestResponse(result);
    }



    /**
     * Overload of checkPhone that sends a user's ID to the phone number on file. The request must
     * pass the per-session failure lock, the phone validation and a required cbAgeLimitYn flag
     * before the lookup by phone and age; the ID then goes out through TalkPushService to the
     * decrypted stored phone, addressed with the name the user typed.
     */
    @RequestMapping(value="/find-id/by-phone", method = RequestMethod.POST)
    public RestResponse checkPhone(HttpServletRequest request, HttpServletResponse response, @ModelAttribute UserDto dto, Principal principal) throws BindException {

        // getSession() without an argument creates a session when none exists, so the failure
        // counter has somewhere to live; the trailing log-and-throw branch is reached only for a
        // null request.
        if (request != null && request.getSession() != null) {

            int findIdFailCountByPhone =  SessionUtil.getFindIdFailCountByPhone(request.getSession());
            System.out.println("findIdFailCountByPhone : " + findIdFailCountByPhone);

            // Once the count reaches MAX_FIND_ID_FAIL_COUNT, requests are refused while the
            // session's lock period has not passed; after it passes, the count is reset to zero
            // and this request is processed as a fresh attempt.
            if (findIdFailCountByPhone >= LoginPolicyConstants.MAX_FIND_ID_FAIL_COUNT) {

                if (!SessionUtil.isOverFindIdFailLockTimeByPhone(request.getSession())) {

                    log.info("lock time already");

                    SessionUtil.setFindIdFailLockTimeByPhone(request.getSession());
                    throw new BusinessException("성명 혹은 휴대폰 번호 입력 오류가 10회 발생했습니다. <br/> 보안을 위해 아이디 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.");
                }

                log.info("sesstion 초기화");
                SessionUtil.setFindIdFailCountByPhone(request.getSession(), 0);
            }

            // Phone validation errors are thrown before the age flag is checked, so a bad phone
            // number is reported on its own.
            BindingResult bindingResult = new BindException(dto, "dto");
            userSignupValidator.validatePhoneNum(dto.getCbPhoneNum(), bindingResult);

            if (bindingResult.hasErrors()) {
                throw new BindException(bindingResult);
            }

            // cbAgeLimitYn is not covered by the validator, so its absence is added by hand as a
            // field error and thrown through the same BindException.
            if (EcoStringUtil.isEmpty(dto.getCbAgeLimitYn())) {
                BindingErrorUtil.addError(bindingResult, "cbAgeLimitYn", "연령제한 여부는 필수 입니다.");
                throw new BindException(bindingResult);
            }

            BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                    .data(dto)
                    .build();

            UserVo userVo = userService.findUserByPhoneAndAge(baseDto);

            // A miss hands the session to UserService before the 404, and the message does not
            // reveal which input failed to match.
            if (userVo == null || EcoStringUtil.isEmpty(userVo.getCbUserId())) {
                userService.getUserInfoForFindIdPhone(request.getSession());
                throw new Custom404Exception("일치하는 회원정보를 찾을 수 없습니다.");
            }

            // The stored phone is encrypted; the decrypted number becomes the notice destination,
            // not the number the user typed.
            String encPhone = userVo.getCbPhoneNum();
            String decPhone = petraService.getDecrypt(encPhone);

            // 입력된 이름으로 정보 발송
            String userName = dto.getCbUserName();
            String userId = userVo.getCbUserId();

            TalkRequest talkRequest = TalkRequestBuilder.findUserId(userName, userId, decPhone);
            talkPushService.sendNoticeTalkOrSMS(talkRequest);

            // A successful send clears the failure count, so earlier failures no longer count
            // toward the lock.
            SessionUtil.setFindIdFailCountByPhone(request.getSession(), 0);

            return RestResponse.OK();
        }

        log.error("request : {}", request);
        throw new IllegalArgumentException("잘못된 요청입니다. 다시 시도해 주세요.");
    }

    /**
     * Overload of checkEmail that mails a user's ID. It mirrors the phone variant with its own
     * email counter and lock, but looks the user up by email alone and then compares the typed
     * name with the decrypted stored name before mailing.
     */
    @RequestMapping(value="/find-id/by-email", method = RequestMethod.POST)
    public RestResponse checkEmail(HttpServletRequest request, @ModelAttribute UserDto dto) throws BindException {

        if (request != null && request.getSession() != null) {

            int findIdFailCountByEmail = SessionUtil.getFindIdFailCountByEmail(request.getSession());
            System.out.println("findIdFailCountByEmail : " + findIdFailCountByEmail);

            if (findIdFailCountByEmail >= LoginPolicyConstants.MAX_FIND_ID_FAIL_COUNT) {

                if (!SessionUtil.isOverFindIdFailLockTimeByEmail(request.getSession())) {

                    log.info("lock time already");

                    SessionUtil.setFindIdFailLockTimeByEmail(request.getSession());
                    throw new BusinessException("성명 혹은 이메일 입력 오류가 10회 발생했습니다. <br/> 보안을 위해 아이디 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.");
                }

                log.info("sesstion 초기화");
                SessionUtil.setFindIdFailCountByEmail(request.getSession(), 0);
            }

            // Only the email is validated; cbUserName is not required up front, and a null name
            // fails the comparison below instead.
            BindingResult bindingResult = new BindException(dto, "dto");
            userSignupValidator.validateEmail(dto.getCbUserEmail(), bindingResult);

            if (bindingResult.hasErrors()) {
                throw new BindException(bindingResult);
            }

            BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                    .data(dto)
                    .build();

            UserVo userVo = userService.findUserByEmail(baseDto);

            if (userVo == null || EcoStringUtil.isEmpty(userVo.getCbUserId())) {
                userService.getUserInfoForFindIdEmail(request.getSession());
                throw new Custom404Exception("일치하는 회원정보를 찾을 수 없습니다.");
            }

            String frontName = dto.getCbUserName();
            //이거 DB에서 가져온 암호화된 name
            String encDbName = userVo.getCbUserName();
            //이름 복호화
            String decDbName = petraService.getDecrypt(encDbName);

            // Exact, case-sensitive equality with the decrypted name: a name with a trailing space
            // or different spelling counts as a failure and gets the same session handling and
            // message as an unknown email.
            if (frontName == null || !frontName.equals(decDbName)) {
                userService.getUserInfoForFindIdEmail(request.getSession());
                throw new Custom404Exception("일치하는 회원정보를 찾을 수 없습니다.");
            }

            String encEmail = userVo.getCbUserEmail();
            String decEmail = petraService.getDecrypt(encEmail);
            String id = userVo.getCbUserId();

            // The ID reaches the FIND_ID mail under the template key "id", sent to the decrypted
            // stored address rather than the typed one.
            Map<String, Object> data = new HashMap<>();
            data.put("id", id);

            CyberEmail cyberEmail = new CyberEmail.Builder(MailType.FIND_ID, decEmail)
                    .templateData(data)
                    .build();

            emailSendService.sendEmail(cyberEmail);

            // Counter reset happens only after sendEmail returns; if it throws, the failure count
            // stays as it was.
            SessionUtil.setFindIdFailCountByEmail(request.getSession(), 0);

            return RestResponse.OK();
        }

        log.error("request : {}", request);
        throw new IllegalArgumentException("잘못된 요청입니다. 다시 시도해 주세요.");
    }


    /**
     * Resets a forgotten password and sends the temporary one by phone. After the lock, phone and
     * age-flag checks shared with ID recovery, the user found by phone and age must also match the
     * typed cbUserId exactly; only then is a new random password stored and sent.
     */
    @RequestMapping(value="/find-pw/by-phone", method = RequestMethod.POST)
    public RestResponse findPwByPhone(HttpServletRequest request, @ModelAttribute UserDto userDto) throws BindException {

        if (userDto == null) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIPB01]");
        }

        if (request != null && request.getSession() != null) {

            // Uses the password counter with MAX_FIND_PW_FAIL_COUNT, kept apart from the
            // ID-recovery counters, so failures in one flow do not lock the other.
            int findPwFailCount = SessionUtil.getFindPwFailCountByPhone(request.getSession());

            if (findPwFailCount >= LoginPolicyConstants.MAX_FIND_PW_FAIL_COUNT) {

                if (!SessionUtil.isOverFindPwFailLockTimeByPhone(request.getSession())) {
                    SessionUtil.setFindPwFailLockTimeByPhone(request.getSession());
                    throw new BusinessException("아이디, 성명, 휴대폰 번호 입력 오류가 10회 발생했습니다. <br/> 보안을 위해 비밀번호 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.");
                }

                SessionUtil.setFindPwFailCountByPhone(request.getSession(), 0);
            }

            BindingResult bindingResult = new BindException(userDto, "userDto");
            userSignupValidator.validatePhoneNum(userDto.getCbPhoneNum(), bindingResult);

            if (bindingResult.hasErrors()) {
                throw new BindException(bindingResult);
            }

            if (EcoStringUtil.isEmpty(userDto.getCbAgeLimitYn())) {
                BindingErrorUtil.addError(bindingResult, "cbAgeLimitYn", "연령제한 여부는 필수 입니다.");
                throw new BindException(bindingResult);
            }

            BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                    .data(userDto)
                    .build();

            //사용자가 입력한 이름
            String userName = userDto.getCbUserName();

            UserVo userVo = userService.findUserByPhoneAndAge(baseDto);

            if (userVo == null || EcoStringUtil.isEmpty(userVo.getCbUserId())) {
                userService.getUserInfoForFindPwPhone(request.getSession());
                throw new Custom404Exception("일치하는 회원정보를 찾을 수 없습니다.");
            }

            //아이디 비교
            String frontId = userDto.getCbUserId();
            String dbId = userVo.getCbUserId();
            // A null or different typed ID is a failure: it is logged, the session goes to
            // UserService, and the same not-found message is returned as for an unknown phone.
            if(frontId == null || !frontId.equals(dbId)){
                log.error("its not same id from front and db");
                userService.getUserInfoForFindPwPhone(request.getSession());
                throw new Custom404Exception("일치하는 회원정보를 찾을 수 없습니다.");
            }


            String encPhone = userVo.getCbPhoneNum();
            String decPhone = petraService.getDecrypt(encPhone);

            // A fresh DTO holding only the user key is built, so the password update is keyed by
            // that value and none of the typed fields reach it.
            userDto = new UserDto();
            userDto.setCbUserKey(userVo.getCbUserKey());

            BaseDto<UserDto> tempBaseDto = BaseDto.<UserDto>builder()
                    .data(userDto)
                    .build();

            //임시 비밀번호로 변경 유저키, 유저 아이디 불러오기
            String userId = userVo.getCbUserId();

            String tempPassword = UserInfoUtil.createRandomPassword();

            // The password is written before anything is sent; if no row was updated,
            // SqlCRUDException stops the flow and no temporary password is sent.
            int result = userService.updateTempPassword(tempBaseDto, tempPassword);

            if(result <= 0) {
                throw new SqlCRUDException("비밀번호 변경에 실패 하였습니다.");
            }


            // The notice carries the typed name, the stored ID, the plain temporary password and
            // the decrypted stored phone.
            TalkRequest talkRequest = TalkRequestBuilder.findUserPassword(userName, userId, tempPassword, decPhone);
            talkPushService.sendNoticeTalkOrSMS(talkRequest);

            // The PASSWORD_CHANGE entry is recorded against the user's ID and key only after the
            // notice call returns; if that call throws, the log entry and the counter reset are
            // skipped while the new password stays stored.
            AccessLogger accessLogger = new AccessLogger.Builder(userVo.getCbUserId(), request, AccessWork.PASSWORD_CHANGE)
                    .cbUserKey(userVo.getCbUserKey())
                    .addInfo(" 알림톡으로 임시 비밀번호 발송[휴대전화로 비밀번호 찾기]")
                    .build();
            userLogService.insertAccessLogging(accessLogger);

            // 성공시 session 초기화
            SessionUtil.setFindPwFailCountByPhone(request.getSession(), 0);

            return RestResponse.OK();
        }

        log.error("request : {}", request);
        throw new IllegalArgumentException("잘못된 요청입니다. 다시 시도해 주세요.");
    }

    /**
     * Email counterpart of findPwByPhone: the user is looked up by email alone, then both the
     * typed ID and the typed name must equal the stored ID and decrypted name before a temporary
     * password is stored and mailed.
     */
    @RequestMapping(value="/find-pw/by-email", method = RequestMethod.POST)
    public RestResponse findPwByEmail(HttpServletRequest request, @ModelAttribute UserDto userDto) throws BindException {

        if (request != null && request.getSession() != null) {

            int findPwFailCount = SessionUtil.getFindPwFailCountByEmail(request.getSession());

            System.out.println("findPwFailCount : " + findPwFailCount );


            if (findPwFailCount >= LoginPolicyConstants.MAX_FIND_PW_FAIL_COUNT) {

                if (!SessionUtil.isOverFindPwFailLockTimeByEmail(request.getSession())) {
                    SessionUtil.setFindPwFailLockTimeByEmail(request.getSession());
                    throw new BusinessException("아이디, 성명, 이메일 입력 오류가 10회 발생했습니다. <br/> 보안을 위해 비밀번호 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.");
                }

                SessionUtil.setFindPwFailCountByEmail(request.getSession(), 0);
            }

            // Only the email is validated; ID and name are checked by comparison after the lookup,
            // where null values count as mismatches.
            BindingResult bindingResult = new BindException(userDto, "userDto");
            userSignupValidator.validateEmail(userDto.getCbUserEmail(), bindingResult);

            if (bindingResult.hasErrors()) {
                throw new BindException(bindingResult);
            }

            BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                    .data(userDto)
                    .build();

            UserVo userVo = userService.findUserByEmail(baseDto);

            if (userVo == null || EcoStringUtil.isEmpty(userVo.getCbUserId())) {
                userService.getUserInfoForFindPwEmail(request.getSession());
                throw new Custom404Exception("일치하는 회원정보를 찾을 수 없습니다.");
            }

            //아이디 비교
            String frontId = userDto.getCbUserId();
            String dbId = userVo.getCbUserId();
            // The ID is compared before the name, so the name is decrypted only for a matching ID;
            // both failures end in the same not-found message and session handling.
            if(frontId == null || !frontId.equals(dbId)){
                log.error("its not same id from front and db");
                userService.getUserInfoForFindPwEmail(request.getSession());
                throw new Custom404Exception("일치하는 회원정보를 찾을 수 없습니다.");
            }

            //이름 비교
            String frontName = userDto.getCbUserName();
            //이거 DB에서 가져온 암호화된 name
            String encDbName = userVo.getCbUserName();
            //이름 복호화
            String decDbName = petraService.getDecrypt(encDbName);
            if(frontName == null || !frontName.equals(decDbName)){
                log.error("its not same name from front and db");
                userService.getUserInfoForFindPwEmail(request.getSession());
                throw new Custom404Exception("일치하는 회원정보를 찾을 수 없습니다.");
            }


            String encEmail = userVo.getCbUserEmail();
            String decEmail = petraService.getDecrypt(encEmail);


            // As in the phone flow, the update DTO carries only the user key, so typed values
            // cannot redirect the password change.
            userDto = new UserDto();
            userDto.setCbUserKey(userVo.getCbUserKey());

            BaseDto<UserDto> tempBaseDto = BaseDto.<UserDto>builder()
                    .data(userDto)
                    .build();

            //임시 비밀번호로 변경
            String tempPassword = UserInfoUtil.createRandomPassword();

            // A zero or negative update count throws before the mail is built, so no password is
            // mailed unless one was stored.
            int result = userService.updateTempPassword(tempBaseDto, tempPassword);

            if(result <= 0) {
                throw new SqlCRUDException("비밀번호 변경에 실패 하였습니다.");
            }

            // The temporary password goes to the FIND_PW template under the key "code" and is
            // mailed to the decrypted stored address.
            Map<String, Object> data = new HashMap<>();
            data.put("code", tempPassword);

            CyberEmail cyberEmail = new CyberEmail.Builder(MailType.FIND_PW, decEmail)
                    .templateData(data)
                    .build();

            emailSendService.sendEmail(cyberEmail);


            // The log entry follows the send; a throwing sendEmail leaves the password changed but
            // unlogged and the failure count untouched.
            AccessLogger accessLogger = new AccessLogger.Builder(userVo.getCbUserId(), request, AccessWork.PASSWORD_CHANGE)
                            .cbUserKey(userVo.getCbUserKey())
                            .addInfo(" 이메일로 임시 비밀번호 발송")
                            .build();
            userLogService.insertAccessLogging(accessLogger);

            // 성공시 session 초기화
            SessionUtil.setFindPwFailCountByEmail(request.getSession(), 0);

            return RestResponse.OK();
        }

        log.error("request : {}", request);
        throw new IllegalArgumentException("잘못된 요청입니다. 다시 시도해 주세요.");
    }

    /**
     * Confirms the logged-in user's current password before profile editing. The typed password
     * and the principal's UUID as user key go to checkValidPwEquals; a positive count issues a
     * fresh state value stored in the session as udt_state and returned as udtState.
     */
    @RequestMapping(value="/check-pw", method = RequestMethod.POST)
    public RestResponse checkValidPwEquals(@RequestBody Map<String, String> param, HttpServletRequest request, Principal principal) {

        String cbUserPw = param.get("cbUserPw");


        if (EcoStringUtil.isEmpty(cbUserPw)) {
            throw new IllegalArgumentException("비밀번호를 입력해 주세요.");
        }

        LoginUser loginUser = UserInfoUtil.getLoginUser(principal);

        // Anonymous callers get a BusinessException; the user key for the check comes from the
        // principal, never from the request body.
        if (loginUser == null) {
            throw new BusinessException("로그인 정보가 없습니다.");
        }

        UserDto dto = new UserDto();
        dto.setCbUserKey(loginUser.getUuid());
        dto.setCbUserPw(cbUserPw);

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(dto)
                .build();

        int count = userService.checkValidPwEquals(baseDto, request);

        String validYn = count > 0 ? "Y" : "N";

        Map<String,String> result = new HashMap<>();

        // Only a match issues a state; on "N" the response holds validYn alone and any udt_state
        // already in the session is left as it was.
        if ("Y".equals(validYn)) {
            // 회원 정보 수정 진입 키 발행
            String rState = EcoStringUtil.createState();
            HttpSession session = request.getSession();
            // Each successful check replaces the previous key, so only the most recently returned
            // udtState matches the session.
            session.removeAttribute("udt_state");
            session.setAttribute("udt_state", rState);

            result.put("udtState", rState);
        }

        result.put("validYn", validYn);

        return new RestResponse(result);
    }

    /**
     * 아이디 찾기
     * 본인 인증
     * @param param ate(인증 타입 이니시스 I 또는 KMC K), ada(암호화 데이터), add(k-cert 결과값)
     * **/
    @RequestMapping(value = "/find-id/by-authme", method = RequestMethod.POST)
    public RestResponse findIdByAuthMe(@RequestBody Map<String, String> param) {

        // The checks run in a fixed order with their own codes, so the code in the message names
        // the first failing field: missing type FIAM01, a type other than "I" or "K" FIAM02, "K"
        // without the add value FIAM03, missing data FIAM04.
        String authType =  param.get("ate"); //I(이니시스) or K(KMC)
        String authData =  param.get("ada"); //암호화 데이터
        String kCertNum =  param.get("add"); //k-cert 결과값

        if (EcoStringUtil.isEmpty(authType)) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM01]");
        }

        if (!"I".equals(authType) && !"K".equals(authType)) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM02]");
        }

        if ("K".equals(authType) && EcoStringUtil.isEmpty(kCertNum)) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM03]");
        }

        if (EcoStringUtil.isEmpty(authData)) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM04]");
        }

        // The type maps straight to a provider constant; "K" is the only other accepted value
        // after the checks above, so the else branch covers it alone.
        AuthMeType.AuthCorpType authCorpType;
        if ("I".equals(authType)) {
            authCorpType = AuthMeType.AuthCorpType.INICIS;
        } else {
            authCorpType = AuthMeType.AuthCorpType.KMC;
        }

        UserDto userDto = null;
        try {
            // Decryption and JSON errors become FIAM06 and FIAM07, and a null parse result FIAM08,
            // so no later step sees a missing DTO.
            userDto = AuthDataParsingUtil.toUserDto(authData, authCorpType);
        } catch (CustomAesException e) {
            log.error(e.getMessage(), e);
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM06]");
        } catch (JsonProcessingException e) {
            log.error(e.getMessage(), e);
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM07]");
        }

        if(userDto == null) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM08]");
        }

        // The name in the notice comes from the verified data, not from user input.
        String userName = userDto.getCbUserName();

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(userDto)
                .build();

        // The user is found from the parsed identity data rather than typed fields; a miss returns
        // a 404 without touching any session counter.
        UserVo userVo = userService.findUserByCiDi(baseDto);

        if (userVo == null || EcoStringUtil.isEmpty(userVo.getCbUserId())) {
            throw new Custom404Exception("존재하지 않는 아이디 입니다.");
        }

        String encPhone = userVo.getCbPhoneNum();
        String decPhone;

        // A phone number in the verification result wins and has its hyphens stripped, e.g.
        // "010-1234-5678" becomes "01012345678"; only without one is the stored encrypted phone
        // decrypted, and when that too is empty the request fails with a message asking the user
        // to make contact for help.
        String authPhoneNum = userDto.getCbPhoneNum();
        if (EcoStringUtil.isEmpty(authPhoneNum)) {
            if (EcoStringUtil.isEmpty(encPhone)) {
                String msg = "해당 계정의 휴대폰 번호가 존재하지 않습니다. <br/> 한빛사이버도서관으로 문의바랍니다.";
                throw new IllegalArgumentException(msg);
            }
            decPhone = petraService.getDecrypt(encPhone);
        } else {
            // 인증 결과의 휴대폰 번호로 발송
            decPhone = authPhoneNum.replaceAll("-", "");
        }

        String userId = userVo.getCbUserId();

        log.debug("userId : {}", userId);

        TalkRequest talkRequest = TalkRequestBuilder.findUserId(userName, userId, decPhone);
        talkPushService.sendNoticeTalkOrSMS(talkRequest);

        return RestResponse.OK();
    }

    /**
     * 비밀번호 찾기
     * 본인 인증
     * @param param ate(인증 타입 이니시스 I 또는 KMC K), ada(암호화 데이터), add(k-cert 결과값)
     * **/
    @RequestMapping(value = "/find-pw/by-authme", method = RequestMethod.POST)
    public RestResponse findPwByAuthMe(@RequestBody Map<String, String> param, HttpServletRequest request) throws Exception {
        // Password-reset counterpart of findIdByAuthMe with the same checks and codes, provider
        // selection, parsing, lookup through findUserByCiDi and destination choice, followed by
        // the temporary-password update, the notice and a PASSWORD_CHANGE log entry; it keeps no
        // session counters.
        String authType =  param.get("ate"); //I(이니시스) or K(KMC)
        String authData =  param.get("ada"); //암호화 데이터
        String kCertNum =  param.get("add"); //k-cert 결과값

        if (EcoStringUtil.isEmpty(authType)) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM01]");
        }

        if (!"I".equals(authType) && !"K".equals(authType)) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM02]");
        }

        if ("K".equals(authType) && EcoStringUtil.isEmpty(kCertNum)) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM03]");
        }

        if (EcoStringUtil.isEmpty(authData)) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM04]");
        }

        AuthMeType.AuthCorpType authCorpType;
        if ("I".equals(authType)) {
            authCorpType = AuthMeType.AuthCorpType.INICIS;
        } else {
            authCorpType = AuthMeType.AuthCorpType.KMC;
        }

        UserDto userDto = null;
        try {
            userDto = AuthDataParsingUtil.toUserDto(authData, authCorpType);
        } catch (CustomAesException e) {
            log.error(e.getMessage(), e);
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM06]");
        } catch (JsonProcessingException e) {
            log.error(e.getMessage(), e);
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM07]");
        }

        if(userDto == null) {
            throw new IllegalArgumentException("유효 하지 않은 데이터 요청 입니다. [FIAM08]");
        }

        String userName = userDto.getCbUserName();

        BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(userDto)
                .build();

        UserVo userVo = userService.findUserByCiDi(baseDto);

        if (userVo == null || EcoStringUtil.isEmpty(userVo.getCbUserId())) {
            throw new Custom404Exception("존재하지 않는 아이디 입니다.");
        }

        String encPhone = userVo.getCbPhoneNum();
        String decPhone;

        String authPhoneNum = userDto.getCbPhoneNum();
        if (EcoStringUtil.isEmpty(authPhoneNum)) {
            if (EcoStringUtil.isEmpty(encPhone)) {
                String msg = "해당 계정의 휴대폰 번호가 존재하지 않습니다. <br/> 한빛사이버도서관으로 문의바랍니다.";
                throw new IllegalArgumentException(msg);
            }
            decPhone = petraService.getDecrypt(encPhone);
        } else {
            // 인증 결과의 휴대폰 번호로 발송
            decPhone = authPhoneNum.replaceAll("-", "");
        }

        // The update DTO holds only the stored user key, so the verified data parsed above does
        // not reach the password change.
        userDto = new UserDto();
        userDto.setCbUserKey(userVo.getCbUserKey());

        BaseDto<UserDto> tempBaseDto = BaseDto.<UserDto>builder()
                .data(userDto)
                .build();

        //임시 비밀번호로 변경 유저키, 유저 아이디 불러오기
        String userId = userVo.getCbUserId();

        String tempPassword = UserInfoUtil.createRandomPassword();

        // Storing the password comes first; a zero or negative count throws before any notice, so
        // no password is sent unless one was stored.
        int result = userService.updateTempPassword(tempBaseDto, tempPassword);

        if(result <= 0) {
            throw new SqlCRUDException("비밀번호 변경에 실패 하였습니다.");
        }

        // The notice combines the verified name, the stored ID, the plain temporary password and
        // the phone chosen above.
        TalkRequest talkRequest = TalkRequestBuilder.findUserPassword(userName, userId, tempPassword, decPhone);
        talkPushService.sendNoticeTalkOrSMS(talkRequest);

        AccessLogger accessLogger = new AccessLogger.Builder(userVo.getCbUserId(), request, AccessWork.PASSWORD_CHANGE)
                .cbUserKey(userVo.getCbUserKey())
                .addInfo(" 알림톡으로 임시 비밀번호 발송[본인인증으로 비밀번호 찾기]")
                .build();
        userLogService.insertAccessLogging(accessLogger);

        return RestResponse.OK();
    }

    /**
     * Constructor injection of all six collaborators; Spring supplies them when it builds the
     * controller, and nothing else assigns these fields.
     */
    public UserAPIController(final UserService userService, final PetraService petraService,
            final TalkPushService talkPushService, final EmailSendService emailSendService,
            final UserSignupValidator userSignupValidator, final UserLogService userLogService) {
        this.userService = userService;
        this.petraService = petraService;
        this.talkPushService = talkPushService;
        this.emailSendService = emailSendService;
        this.userSignupValidator = userSignupValidator;
        this.userLogService = userLogService;
    }

}
