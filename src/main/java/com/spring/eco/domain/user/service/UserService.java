/*
 * Manages member accounts through MyBatis mappers. It covers password login with throttling, login
 * by key or auto-login token, signup with duplicate and age checks, SNS account links, withdrawal
 * and password changes. Passwords are never compared as plaintext: the input goes through
 * petraMapper.getEncryptHash, and that result is compared with the stored cbHashPw. Failed
 * attempts are counted only in the HttpSession via SessionUtil, with one counter per flow (login,
 * find-id by email or phone, find-password by email or phone), so throttling is per session rather
 * than per account. Most methods mutate the BaseDto's data object in place (trimming, keys, flags)
 * before the mapper call, so callers see those changes afterwards.
 */
package com.spring.eco.domain.user.service;

import com.spring.eco.domain.common.mapper.CommonMapper;
import com.spring.eco.domain.common.mapper.PetraMapper;
import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.MybatisString;
import com.spring.eco.domain.common.model.codeentity.RegionDto;
import com.spring.eco.domain.common.model.codeentity.RegionVo;
import com.spring.eco.domain.common.model.extauth.LoginResult;
import com.spring.eco.domain.common.model.extauth.LoginResultCode;
import com.spring.eco.domain.user.mapper.LoggingMapper;
import com.spring.eco.domain.user.mapper.UserMapper;
import com.spring.eco.domain.user.model.code.EbookReadAuthority;
import com.spring.eco.domain.user.model.code.UserLevel;
import com.spring.eco.domain.user.model.code.UserStatus;
import com.spring.eco.domain.user.model.logs.AccessLogger;
import com.spring.eco.domain.user.model.logs.AccessWork;
import com.spring.eco.domain.user.model.logs.LoginType;
import com.spring.eco.domain.user.model.user.SnsDto;
import com.spring.eco.domain.user.model.user.SnsVo;
import com.spring.eco.domain.user.model.user.UserDto;
import com.spring.eco.domain.user.model.user.UserSimpleVo;
import com.spring.eco.domain.user.model.user.UserUpdateLog;
import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.domain.user.util.ServiceLogger;
import com.spring.eco.domain.user.validator.UserSignupValidator;
import com.spring.eco.global.config.security.consts.LoginPolicyConstants;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.error.exception.Custom404Exception;
import com.spring.eco.global.error.exception.SqlCRUDException;
import com.spring.eco.global.utils.object.EcoDateUtil;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.SessionUtil;

import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;

@RequiredArgsConstructor
@Slf4j
@Service
public class UserService {

    private final UserMapper userMapper;
    private final LoggingMapper loggingMapper;
    private final CommonMapper commonMapper;

    private final UserSignupValidator userSignupValidator;
    /**
     * Used only for getEncryptHash. Its result is what the four password checks in this class
     * compare against cbHashPw, so each check costs a database round trip.
     */
    private final PetraMapper petraMapper;
    /**
     * Receives the AccessLogger records for password errors and logins. The login paths skip it
     * when the login type is OTHER_LOGIN.
     */
    private final UserLogService userLogService;

    /**
     * Authenticates by id and password and returns the full login view, or throws. The order is
     * lookup, status filter, hash comparison, then the ACCESS_DENIED check, so a denied account is
     * reported as denied only once the correct password is given. A missing, unknown-status or
     * deleted account throws the same not-match message as a wrong password, so the response does
     * not reveal whether an id exists. This method raises the session failure counter but never
     * lowers it.
     */
    @Transactional
    public UserVo getUserInfoForLogin(BaseDto<UserDto> baseDto, HttpSession session, HttpServletRequest request, LoginType loginType) throws Exception {
        // Only null is rejected here; an empty id or password passes on to trimming and the
        // lookup.
        if (baseDto.getData() == null || baseDto.getData().getCbUserId() == null || baseDto.getData().getCbUserPw() == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        // Trims the input fields in place before the lookup, so the trimmed values are what the
        // mapper and the hash call below receive.
        baseDto.getData().setTrim();

        UserVo dbUser = userMapper.getUserInfoByUserId(baseDto);

        // 패스워드 에러 체크(5번이상이면 막음)
        int failCount = SessionUtil.getPasswordFailCount(session);

        // An unknown id still counts as a failed attempt, because the counter is raised before
        // throwing. Thresholds are tested against failCount + 1, the count including this attempt.
        // For example, if the session held 4 and PASSWORD_FAIL_NOTIFY_COUNT were 5, this attempt
        // would throw the warning BusinessException instead of Custom404Exception.
        if (dbUser == null) {
            log.debug("dbUser cannot found");

            SessionUtil.setPasswordFailCount(session, failCount + 1);

            if (failCount + 1 >= LoginPolicyConstants.PASSWORD_FAIL_NOTIFY_COUNT) {
                // The maximum check sits inside the notify check, so it only fires once the notify
                // threshold is also reached.
                if (failCount + 1 >= LoginPolicyConstants.MAX_PASSWORD_FAIL_COUNT) {
                    throw new BusinessException("아이디 혹은 비밀번호 입력 오류 10회로 <br/>15분간 로그인이 불가능합니다.");
                }

                throw new BusinessException("아이디 혹은 비밀번호 입력 오류 5회 이상 초과되었습니다. <br/>10회 오류시 15분간 로그인이 불가능합니다.");
            }

            throw new Custom404Exception("아이디 혹은 비밀번호가 일치하지 않습니다.");
        }

        // UserStatus.find maps the stored code to the enum. A null result means the row holds a
        // code the enum does not know, and it is treated like a missing account.
        UserStatus userStatus = UserStatus.find(dbUser.getUserStatusCode());

        if (userStatus == null) {
            log.warn("userStatus cannot found its invalid user data");
            throw new Custom404Exception("아이디 혹은 비밀번호가 일치하지 않습니다.");
        }

        if (UserStatus.DELETED == userStatus) {
            log.debug("userStatus is deleted");
            throw new Custom404Exception("아이디 혹은 비밀번호가 일치하지 않습니다.");
        }

        String inputPw = baseDto.getData().getCbUserPw();  //사용자가 입력한 PW
        String hashedPw = dbUser.getCbHashPw();            //DB에 저장된 PW
        //입력한 암호화 패스워드 조회
        final BaseDto<String> stringParam = BaseDto.<String>builder()
                .data(inputPw)
                .build();

        // The hash is produced by the database from the trimmed input. A null hash result, a null
        // stored hash, or any difference all count as a mismatch, so the comparison below cannot
        // throw on missing data.
        MybatisString hashedInputPw = petraMapper.getEncryptHash(stringParam);

        boolean isEqualDbPw = hashedInputPw != null && hashedPw != null && hashedPw.equals(hashedInputPw.getValue());

        if (!isEqualDbPw) {
            // Only a masked placeholder is logged next to the id, so the typed password is not
            // written to the log.
            if (inputPw != null) {
                final String logPw = "******";
                String logMessage = "getUserInfoForLogin log id : " + baseDto.getData().getCbUserId() + " : [" + logPw + "]";
                log.info(logMessage);
            }

            // The counter is stored in the session before any threshold test, so the count
            // persists even though every path below ends in an exception.
            SessionUtil.setPasswordFailCount(session, failCount + 1);

            // From the notify threshold on, the log entry is PASSWORD_ERROR_COUNT rather than the
            // plain PASSWORD_ERROR written below, and the method ends in a BusinessException
            // rather than Custom404Exception.
            if (failCount + 1 >= LoginPolicyConstants.PASSWORD_FAIL_NOTIFY_COUNT) {
                if (LoginType.OTHER_LOGIN != loginType) {            // 타사 로그인은 제외
                    String addMessage = "[" + loginType.getMessage() + "]";
                    final AccessLogger accessLogger = new AccessLogger.Builder(dbUser.getCbUserId(),
                            request, AccessWork.PASSWORD_ERROR_COUNT)
                            .addInfo(addMessage)
                            .build();
                    userLogService.insertAccessLogging(accessLogger);
                }

                if (failCount + 1 >= LoginPolicyConstants.MAX_PASSWORD_FAIL_COUNT) {
                    // The lock time is only recorded here; this method never reads it.
                    SessionUtil.setPasswordFailLockTime(session);  // 비밀번호 제한시간 걸기

                    throw new BusinessException("아이디 혹은 비밀번호 입력 오류 10회로 <br/>15분간 로그인이 불가능합니다.");
                }

                throw new BusinessException("아이디 혹은 비밀번호 입력 오류 5회 이상 초과되었습니다. <br/>10회 오류시 15분간 로그인이 불가능합니다.");
            }

            // Below the notify threshold, each wrong password writes one PASSWORD_ERROR entry
            // tagged with the login type's message. It then fails with the same not-match message
            // used for unknown ids.
            if (LoginType.OTHER_LOGIN != loginType) {            // 타사 로그인은 제외
                String addMessage = "[" + loginType.getMessage() + "]";
                final AccessLogger accessLogger = new AccessLogger.Builder(dbUser.getCbUserId(),
                        request, AccessWork.PASSWORD_ERROR)
                        .addInfo(addMessage)
                        .build();
                userLogService.insertAccessLogging(accessLogger);
            }

            throw new Custom404Exception("아이디 혹은 비밀번호가 일치하지 않습니다.");
        }

        // ACCESS_DENIED is checked only after the password matched, so a wrong password on a
        // denied account is still counted and logged as an ordinary failure.
        if (UserStatus.ACCESS_DENIED == userStatus) {
            throw new BusinessException("접근이 거부된 회원입니다. 관리자에게 문의해 주세요.");
        }

        // Copies the database key onto the caller's dto, because getUserByUserKeyForLogin looks
        // the user up by key rather than by id. The caller's dto keeps that key afterwards.
        baseDto.getData().setCbUserKey(dbUser.getCbUserKey());

        UserVo loginUser = userMapper.getUserByUserKeyForLogin(baseDto);

        // A user found by id but not by key ends the login with a plain checked Exception tagged
        // LN02.
        if (loginUser == null) {
            throw new Exception("로그인 중 오류가 발생했습니다. [LN02]");
        }

        return loginUser;
    }

    /**
     * Counts one failed find-id-by-email attempt in the session and returns the count from before
     * this attempt; a fresh session returns 0 and stores 1. Reaching FIND_ID_FAIL_NOTIFY_COUNT,
     * counting this attempt, throws a warning, and reaching MAX_FIND_ID_FAIL_COUNT also stores a
     * lock time. No database access happens, and the counter is never lowered here.
     */
    @Transactional
    public int getUserInfoForFindIdEmail(HttpSession session) throws BindException {
        // 아이디 찾기 실패 횟수 체크(5번이상이면 막음)
        int failCount = SessionUtil.getFindIdFailCountByEmail(session);

        SessionUtil.setFindIdFailCountByEmail(session, failCount + 1);

        if (failCount + 1 >= LoginPolicyConstants.FIND_ID_FAIL_NOTIFY_COUNT) {

            if (failCount + 1 >= LoginPolicyConstants.MAX_FIND_ID_FAIL_COUNT) {

                SessionUtil.setFindIdFailLockTimeByEmail(session);  // 아이디 찾기 제한시간 걸기

                throw new BusinessException("성명 혹은 이메일 입력 오류가 10회 발생했습니다. <br/> 보안을 위해 아이디 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.");
            }

            throw new BusinessException("성명 혹은 이메일 입력 오류 5회 이상 초과되었습니다. <br/>10회 오류시 15분간 아이디 찾기 서비스가 불가능합니다.");
        }

        return failCount;
    }

    /**
     * Same counting rule as the email variant, but on the phone counter, so email and phone
     * attempts are throttled independently.
     */
    @Transactional
    public int getUserInfoForFindIdPhone(HttpSession session) throws BindException {
        // 아이디 찾기 실패 횟수 체크(5번이상이면 막음)
        int failCount = SessionUtil.getFindIdFailCountByPhone(session);

        System.out.println("failCount : " + failCount);

        SessionUtil.setFindIdFailCountByPhone(session, failCount + 1);

        if (failCount + 1 >= LoginPolicyConstants.FIND_ID_FAIL_NOTIFY_COUNT) {

            if (failCount + 1 >= LoginPolicyConstants.MAX_FIND_ID_FAIL_COUNT) {

                SessionUtil.setFindIdFailLockTimeByPhone(session);  // 아이디 찾기 제한시간 걸기

                throw new BusinessException("성명 혹은 휴대폰 번호 입력 오류가 10회 발생했습니다. <br/> 보안을 위해 아이디 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.");
            }

            throw new BusinessException("성명 혹은 휴대폰 번호 입력 오류 5회 이상 초과되었습니다. <br/>10회 오류시 15분간 아이디 찾기 서비스가 불가능합니다.");
        }
        return failCount;
    }

    /**
     * Password-reset variant of the same counter scheme, using the FIND_PW constants and its own
     * email counter. It shares no state with the find-id counters.
     */
    @Transactional
    public int getUserInfoForFindPwEmail(HttpSession session) throws BindException {
        // 비밀번호 찾기 실패 횟수 체크(5번이상이면 막음)
        int failCount = SessionUtil.getFindPwFailCountByEmail(session);

        SessionUtil.setFindPwFailCountByEmail(session, failCount + 1);

        if (failCount + 1 >= LoginPolicyConstants.FIND_PW_FAIL_NOTIFY_COUNT) {
            if (failCount + 1 >= LoginPolicyConstants.MAX_FIND_PW_FAIL_COUNT) {

                SessionUtil.setFindPwFailLockTimeByEmail(session);  // 비밀번호찾기 제한시간 걸기

                throw new BusinessException("아이디, 성명, 이메일 입력 오류가 10회 발생했습니다. <br/> 보안을 위해 비밀번호 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.");
            }

            throw new BusinessException("아이디, 성명, 이메일 입력 오류 5회 이상 초과되었습니다. <br/>10회 오류시 15분간 비밀번호 찾기 서비스가 불가능합니다.");
        }
        return failCount;
    }

    /**
     * Phone counter for password reset; the flow matches the email variant step for step.
     */
    @Transactional
    public int getUserInfoForFindPwPhone(HttpSession session) throws BindException {
        // 비밀번호 찾기 실패 횟수 체크(5번이상이면 막음)
        int failCount = SessionUtil.getFindPwFailCountByPhone(session);

        SessionUtil.setFindPwFailCountByPhone(session, failCount + 1);

        if (failCount + 1 >= LoginPolicyConstants.FIND_PW_FAIL_NOTIFY_COUNT) {
            if (failCount + 1 >= LoginPolicyConstants.MAX_FIND_PW_FAIL_COUNT) {

                SessionUtil.setFindPwFailLockTimeByPhone(session);  // 비밀번호찾기 제한시간 걸기

                throw new BusinessException("아이디, 성명, 휴대폰 번호 입력 오류가 10회 발생했습니다. <br/> 보안을 위해 비밀번호 찾기 서비스가 15분 동안 제한됩니다. <br/> 잠시 후 다시 시도해 주세요.");
            }

            throw new BusinessException("아이디, 성명, 휴대폰 번호 입력 오류 5회 이상 초과되었습니다. <br/>10회 오류시 15분간 비밀번호 찾기 서비스가 불가능합니다.");
        }
        return failCount;
    }

    /**
     * Logs a user in from a known cbUserKey without a password or any failure counting. It applies
     * the same status rules as the password path: missing, unknown-status and deleted accounts
     * give Custom404Exception, ACCESS_DENIED a BusinessException. Unlike the password path, a
     * missing login row here logs an error and raises Custom404Exception tagged LN02.
     */
    @Transactional
    public UserVo getUserInfoForLoginByKey(BaseDto<UserDto> baseDto) {
        if (baseDto.getData() == null || baseDto.getData().getCbUserKey() == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        UserVo dbUser = userMapper.getUserInfoByKey(baseDto);

        if (dbUser == null) {
            log.debug("dbUser cannot found");
            throw new Custom404Exception("회원정보를 찾을 수 없습니다.");
        }

        UserStatus userStatus = UserStatus.find(dbUser.getUserStatusCode());

        if (userStatus == null) {
            log.warn("userStatus cannot found its invalid user data");
            throw new Custom404Exception("회원정보를 찾을 수 없습니다.");
        }

        if (UserStatus.DELETED == userStatus) {
            log.debug("userStatus is deleted");
            throw new Custom404Exception("회원정보를 찾을 수 없습니다.");
        }

        if (UserStatus.ACCESS_DENIED == userStatus) {
            throw new BusinessException("접근이 거부된 회원입니다. 관리자에게 문의해 주세요.");
        }

        // Writes back the key read from the database, which getUserByUserKeyForLogin then uses.
        baseDto.getData().setCbUserKey(dbUser.getCbUserKey());

        UserVo loginUser = userMapper.getUserByUserKeyForLogin(baseDto);

        if (loginUser == null) {
            String errorMessage = "로그인 중 오류가 발생했습니다. [LN02]";
            log.error(errorMessage);
            throw new Custom404Exception("회원정보를 찾을 수 없습니다. [LN02]");
        }
        return loginUser;
    }

    /**
     * Resolves a user id to the stored cbNewUserKey. Unlike login, it reports deleted and denied
     * accounts with distinct messages instead of a generic not-found one.
     */
    @Transactional(readOnly = true)
    public Long getNewUserKeyById(BaseDto<UserDto> baseDto) {
        if (baseDto.getData() == null || baseDto.getData().getCbUserId() == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        UserVo dbUser = userMapper.getUserInfoByUserId(baseDto);

        if (dbUser == null) {
            throw new Custom404Exception("회원 정보를 찾을 수 없습니다.");
        }

        UserStatus userStatus = UserStatus.find(dbUser.getUserStatusCode());

        if (userStatus == null) {
            log.warn("userStatus cannot found its invalid user data");
            throw new Custom404Exception("회원 정보를 찾을 수 없습니다.");
        }

        if (UserStatus.DELETED == userStatus) {
            throw new Custom404Exception("탈퇴한 회원입니다.");
        }

        if (UserStatus.ACCESS_DENIED == userStatus) {
            throw new BusinessException("접근이 거부된 회원입니다.");
        }

        return dbUser.getCbNewUserKey();
    }

    @Transactional(readOnly = true)
    public Long findNewUserKeyByCbUserKey(final long cbUserKey) {
        return userMapper.findNewUserKeyByCbUserKey(cbUserKey);
    }

    @Transactional(readOnly = true)
    public Long isExistUserKey(@NonNull final Long userKey) {
        final BaseDto<Long> param = BaseDto.<Long>builder()
                .data(userKey)
                .build();
        return userMapper.countUserByUserKey(param);
    }

    /**
     * Account check for callers that want a LoginResult code and message instead of exceptions. It
     * shares the lookup, status filter and hash comparison of getUserInfoForLogin but keeps no
     * session counter. On success it also fills uuno with cbUserKey and sets the two ebook flags.
     */
    @Transactional
    public LoginResult getAuthLoginUserByAccountInfo(BaseDto<UserDto> baseDto, HttpServletRequest request, LoginType loginType) {

        final LoginResult loginResult = new LoginResult();

        // Missing input comes back as INVALID_PARAMETER with a fixed message, not the enum's own
        // message.
        if (baseDto.getData() == null || baseDto.getData().getCbUserId() == null || baseDto.getData().getCbUserPw() == null) {
            String message = "required parameter is missing (uid,token)";
            LoginResultCode loginResultCode = LoginResultCode.INVALID_PARAMETER;
            loginResult.setResultCode(loginResultCode.getCode());
            loginResult.setResultMessage(message);
            return loginResult;
        }

        baseDto.getData().setTrim();

        UserVo dbUser = userMapper.getUserInfoByUserId(baseDto);

        if (dbUser == null) {
            LoginResultCode loginResultCode = LoginResultCode.FAIL_ID_OR_PW;
            loginResult.setResultCode(loginResultCode.getCode());
            loginResult.setResultMessage(loginResultCode.getMessage());
            return loginResult;
        }

        UserStatus userStatus = UserStatus.find(dbUser.getUserStatusCode());

        // An unknown status and a deleted account both return FAIL_ID_OR_PW, the same code as a
        // wrong password.
        if (userStatus == null || UserStatus.DELETED == userStatus) {
            LoginResultCode loginResultCode = LoginResultCode.FAIL_ID_OR_PW;
            loginResult.setResultCode(loginResultCode.getCode());
            loginResult.setResultMessage(loginResultCode.getMessage());
            return loginResult;
        }

        String inputPw = baseDto.getData().getCbUserPw();
        String hashedPw = dbUser.getCbHashPw();

        //입력한 암호화 패스워드 조회
        final BaseDto<String> stringParam = BaseDto.<String>builder()
                .data(inputPw)
                .build();

        MybatisString hashedInputPw = petraMapper.getEncryptHash(stringParam);

        boolean isEqualDbPw = hashedInputPw != null && hashedPw != null && hashedPw.equals(hashedInputPw.getValue());

        if (!isEqualDbPw) {
            if (inputPw != null) {
                final String logPw = "******";
                String logMessage = "getAuthLoginUserByAccountInfo log id : " + baseDto.getData().getCbUserId() + " : [" + logPw + "]";
                log.info(logMessage);
            }

            LoginResultCode loginResultCode = LoginResultCode.FAIL_ID_OR_PW;
            loginResult.setResultCode(loginResultCode.getCode());
            loginResult.setResultMessage(loginResultCode.getMessage());

            // This log entry also carries cbUserKey, which the interactive login path does not set
            // on its failure entries.
            if (LoginType.OTHER_LOGIN != loginType) {            // 타사 로그인은 제외
                String addMessage = "[" + loginType.getMessage() + "]";
                final AccessLogger accessLogger = new AccessLogger.Builder(dbUser.getCbUserId(),
                        request, AccessWork.PASSWORD_ERROR)
                        .cbUserKey(dbUser.getCbUserKey())
                        .addInfo(addMessage)
                        .build();
                userLogService.insertAccessLogging(accessLogger);
            }
            return loginResult;
        }

        // As in the interactive path, ACCESS_DENIED is reported only after the password matched.
        if (UserStatus.ACCESS_DENIED == userStatus) {
            LoginResultCode loginResultCode = LoginResultCode.ACCESS_DENIED;
            loginResult.setResultCode(loginResultCode.getCode());
            loginResult.setResultMessage(loginResultCode.getMessage());
            return loginResult;
        }

        LoginResultCode loginResultCode = LoginResultCode.SUCCESS;
        loginResult.setResultCode(loginResultCode.getCode());
        loginResult.setResultMessage(loginResultCode.getMessage());
        loginResult.setUuno(dbUser.getCbUserKey());

        Long regionKey = dbUser.getRegionKey();
        String authMeYn = dbUser.getCbAuthMeYn();
        String parentAuthmeYn = dbUser.getCbParentAuthYn();

        // Ebook rights are derived from the region key and the two verification flags; a null or
        // empty list grants neither right. Otherwise each flag is "Y" only if its authority
        // appears in the list. For example, a list holding just SUBSCRIPTION gives ebookSubsYn "Y"
        // and ebookOwnerYn "N".
        final List<EbookReadAuthority> ebookReadAuthorities = EbookReadAuthority.getEbookReadAuthority(regionKey, authMeYn, parentAuthmeYn);

        if (ebookReadAuthorities == null || ebookReadAuthorities.isEmpty()) {
            loginResult.setEbookOwnerYn("N");
            loginResult.setEbookSubsYn("N");
        } else {
            loginResult.setEbookSubsYn( ebookReadAuthorities.contains(EbookReadAuthority.SUBSCRIPTION) ? "Y" : "N");
            loginResult.setEbookOwnerYn( ebookReadAuthorities.contains(EbookReadAuthority.OWNERSHIP) ? "Y" : "N");
        }

        return loginResult;
    }

    /**
     * Id-based lookup of the short user view. It applies no status filter of its own.
     */
    @Transactional
    public UserVo getUserSimpleInfoById(BaseDto<UserDto> baseDto) {
        if (baseDto.getData() == null || baseDto.getData().getCbUserId() == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        UserVo dbUser = userMapper.getUserSimpleInfoById(baseDto);

        if (dbUser == null) {
            throw new Custom404Exception("회원 정보를 찾을 수 없습니다.");
        }

        return dbUser;
    }

    /**
     * Key-based lookup of private details. A null result becomes Custom404Exception, not a null
     * return.
     */
    @Transactional
    public UserVo getUserPrivateInfo(BaseDto<UserDto> baseDto) {
        if (baseDto.getData() == null || baseDto.getData().getCbUserKey() == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        UserVo dbUser = userMapper.getPrivateUserInfoByKey(baseDto);

        if (dbUser == null) {
            throw new Custom404Exception("회원 정보를 찾을 수 없습니다.");
        }

        return dbUser;
    }

    /**
     * Finds the account matching the verification CI or DI, and at least one of the two must be
     * non-empty. When more than one account matches, it throws a BusinessException listing up to
     * three ids. Zero or one match falls through to findUserByCiDi, whose result, null included,
     * is returned as is.
     */
    @Transactional
    public UserVo findUserByCiDi(BaseDto<UserDto> baseDto) {
        if (baseDto.getData() == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        if (EcoStringUtil.isEmpty(baseDto.getData().getCbAuthCi()) && EcoStringUtil.isEmpty(baseDto.getData().getCbAuthDi())) {
            throw new BusinessException("필수 입력 값이 누락 되었습니다. ");
        }

        final List<MybatisString> userList = userMapper.findUserListByCiDi(baseDto);

        if (userList != null && userList.size() > 1) {
            final String ids = this.getIdList(userList);
            String msg = "회원 정보에 오류가 있어 도서관 확인이 필요합니다."
                    + " <br>홈페이지의 묻고답하기에 내용 남겨주시거나 도서관 운영시간에 전화주세요."
                    + " <br>- 도서관 운영시간 : 09:00~18:00 (토, 일 및 공휴일 휴무)"
                    + " <br>- 문의 전화 : 000-555-0100"
                    + " <br>아래는 관리자가 처리할 때 필요한 아이디 정보입니다."
                    + " <br>아이디: "
                    + ids;

            throw new BusinessException(msg, true);
        } else {
            return userMapper.findUserByCiDi(baseDto);
        }
    }

    /**
     * Joins at most three ids with commas and appends "..." when more exist. For a,b,c,d: i=0 adds
     * a, i=1 adds ",b", i=2 adds ",c", and i=3 adds "," then sees i>2, adds "..." and stops,
     * giving "a,b,c,...". Exactly three ids give "a,b,c", and an empty list gives "".
     */
    private String getIdList(final List<MybatisString> userList) {
        String ids = "";
        int i = 0;
        for (final MybatisString user : userList) {
            if (i > 0) {
                ids += ",";
            }
            // The comma is appended before this check, which is why the fourth element yields
            // ",..." rather than "...".
            if (i > 2) {
                ids += "...";
                break;
            }
            ids += user.getValue();
            i++;
        }
        return ids;
    }

    /**
     * Registers a new member: validation, duplicate checks, age rule, derived level and service
     * flags, normalized consent flags, then insert and re-read. Every BindException and
     * BusinessException thrown before the insert leaves nothing written by this method.
     */
    @Transactional
    public UserVo createUser(BaseDto<UserDto> baseDto, BindingResult bindingResult) throws BindException {

        // Any authData supplied by the caller is discarded before anything else runs.
        baseDto.getData().setAuthData(null);
        baseDto.getData().setTrim(); //양쪽 trim

        // The validator records its findings in bindingResult, and any error becomes a
        // BindException that carries all of them.
        userSignupValidator.validate(baseDto.getData(), bindingResult);

        if (bindingResult.hasErrors()) {
            throw new BindException(bindingResult);
        }

        // A region key is optional, but when given it must exist; a null key skips the check.
        Long regionKey = baseDto.getData().getRegionKey();
        if (regionKey != null) {
            RegionDto regionDto = new RegionDto();
            regionDto.setRegionKey(regionKey);
            final BaseDto<RegionDto> regionBase = BaseDto.<RegionDto>builder()
                    .data(regionDto)
                    .build();
            RegionVo regionVo = commonMapper.findByRegionKey(regionBase);
            if (regionVo == null) {
                throw new IllegalArgumentException("존재 하지 않는 지역 코드 입니다.");
            }
        }

        // Rejects a taken id. The id was trimmed above, so ids differing only by surrounding
        // spaces collide.
        UserVo dbUser = userMapper.getUserInfoByUserId(baseDto);

        if (dbUser != null && dbUser.getCbUserId() != null) {
            throw new BusinessException("이미 사용중인 아이디입니다.");
        }

        // Email uniqueness is enforced only when an email was supplied; blank emails are never
        // compared.
        if (!EcoStringUtil.isEmpty(baseDto.getData().getCbUserEmail())) {
            UserVo emailUser = userMapper.getUserInfoByEmail(baseDto);
            if (emailUser != null && emailUser.getCbUserEmail() != null) {
                throw new BusinessException("이미 사용중인 이메일입니다.");
            }
        }

        // cbAgeLimitYn picks the duplicate check: "Y" checks the phone number, and "N" requires CI
        // or DI and checks those. Any other value, null included, skips both checks. The
        // multiple-match handling repeats the one in findUserByCiDi.
        if ("Y".equals(baseDto.getData().getCbAgeLimitYn())) {
            UserVo phoneUser = userMapper.getUserInfoByPhoneNum(baseDto);
            if (phoneUser != null && phoneUser.getCbPhoneNum() != null) {
                throw new BusinessException("이미 사용중인 휴대폰 번호입니다.");
            }
        } else if ("N".equals(baseDto.getData().getCbAgeLimitYn())) {

            if (EcoStringUtil.isEmpty(baseDto.getData().getCbAuthCi()) && EcoStringUtil.isEmpty(baseDto.getData().getCbAuthDi())) {
                throw new BusinessException("필수 입력 값이 누락 되었습니다. ");
            }

            final List<MybatisString> userList = userMapper.findUserListByCiDi(baseDto);

            if (userList != null && userList.size() > 1) {
                final String ids = this.getIdList(userList);
                String msg = "회원 정보에 오류가 있어 도서관 확인이 필요합니다."
                        + " <br>홈페이지의 묻고답하기에 내용 남겨주시거나 도서관 운영시간에 전화주세요."
                        + " <br>- 도서관 운영시간 : 09:00~18:00 (토, 일 및 공휴일 휴무)"
                        + " <br>- 문의 전화 : 000-555-0100"
                        + " <br>아래는 관리자가 처리할 때 필요한 아이디 정보입니다."
                        + " <br>아이디: "
                        + ids;

                throw new BusinessException(msg, true);
            }

            UserVo ciDiUser = userMapper.findUserByCiDi(baseDto);

            if (ciDiUser != null && ciDiUser.getCbUserId() != null) {
                throw new BusinessException("이미 가입된 회원 입니다.");
            }
        }

        // Only "Y" means UNDER; every other value, including null, is treated as OVER for the age
        // rule and the level.
        String ageLimitYn = baseDto.getData().getCbAgeLimitYn();
        UserLevel.Agelimit ageLimit = "Y".equals(ageLimitYn) ? UserLevel.Agelimit.UNDER : UserLevel.Agelimit.OVER;

        final int minAge = 0;
        final int limitAge = 14;
        final int maxAge = 200;
        // For OVER, ages 14 through 200 pass, so 13 is refused as an invalid birth date. For
        // UNDER, 14 or more is refused with the self-verification message. Below minAge - 1, that
        // is below -1, is invalid, so ages -1 through 13 pass.
        final int age = EcoDateUtil.getAge(baseDto.getData().getCbUserBirth());

        if (UserLevel.Agelimit.OVER == ageLimit) {
            if (age < limitAge || age > maxAge) {
                throw new BusinessException("유효하지 않은 생년월일 입니다.");
            }
        } else {
            if (age >= (limitAge) ) {
                throw new BusinessException("만 " + limitAge + "세 이상은 가입자 본인인증을 통해 가입 가능합니다.");
            } else if (age < minAge - 1) {
                throw new BusinessException("유효하지 않은 생년월일 입니다.");
            }
        }

        String cbAuthRegionYn = baseDto.getData().getCbAuthRegionYn();
        // Only "Y" selects GYEONGGI. The pair of residence and age group then picks the default
        // level.
        UserLevel.Residence residence = "Y".equals(cbAuthRegionYn) ? UserLevel.Residence.GYEONGGI : UserLevel.Residence.NON_GYEONGGI;

        UserLevel userLevel = UserLevel.setDefaultLevel(residence, ageLimit);

        // The level code and the post-service flag both come from the derived UserLevel, while
        // subscription availability follows residence alone.
        baseDto.getData().setCbLevelCode(userLevel.getCode());

        if (userLevel.isAvailablePostServiceApply()) {
            baseDto.getData().setCbPostAvailYn("Y");
        } else {
            baseDto.getData().setCbPostAvailYn("N");
        }

        if (UserLevel.Residence.GYEONGGI == residence) {
            baseDto.getData().setCbSubscriptionAvailYn("Y");
        } else {
            baseDto.getData().setCbSubscriptionAvailYn("N");
        }

        // Under-limit members get the parent flag and over-limit members the self flag. These are
        // the flags EbookReadAuthority reads at external login.
        if (UserLevel.Agelimit.UNDER == ageLimit) {
            baseDto.getData().setCbParentAuthYn("Y");
            baseDto.getData().setCbAuthMeYn("N");
        } else {
            baseDto.getData().setCbParentAuthYn("N");
            baseDto.getData().setCbAuthMeYn("Y");
        }

        // Consent fields are normalized: "Y" stays "Y", and anything else, null included, becomes
        // "N", so the row always holds one of the two.
        String emailAcceptYn = baseDto.getData().getEmailAcceptYn();
        if ("Y".equals(emailAcceptYn)) {
            baseDto.getData().setEmailAcceptYn("Y");
        } else {
            baseDto.getData().setEmailAcceptYn("N");
        }

        String smsAcceptYn = baseDto.getData().getSmsAcceptYn();
        if ("Y".equals(smsAcceptYn)) {
            baseDto.getData().setSmsAcceptYn("Y");
        } else {
            baseDto.getData().setSmsAcceptYn("N");
        }

        String talkAcceptYn = baseDto.getData().getTalkAcceptYn();
        if ("Y".equals(talkAcceptYn)) {
            baseDto.getData().setTalkAcceptYn("Y");
        } else {
            baseDto.getData().setTalkAcceptYn("N");
        }

        // New accounts always start in status OK.
        baseDto.getData().setUserStatusCode(UserStatus.OK.getCode());

        // Fewer than one inserted row fails with US01. The same dto is then passed to
        // getUserInfoByKey, and a null result fails with US03.
        int signUpResult = userMapper.createUser(baseDto);

        if (signUpResult < 1) {
            throw new BusinessException("회원 가입에 실패하였습니다. [US01]");
        }

        UserVo createdUser = userMapper.getUserInfoByKey(baseDto);

        if (createdUser == null) {
            throw new BusinessException("회원 가입에 실패하였습니다. [US03]");
        }

        return createdUser;
    }

    /**
     * Returns 1 when the id is taken and 0 otherwise; a row without a key counts as free. There is
     * no input check, so the dto goes to the mapper as given.
     */
    @Transactional
    public int checkUserId(BaseDto<UserDto> baseDto) {
        UserVo dbUser = userMapper.getUserInfoByUserId(baseDto);

        if (dbUser == null || dbUser.getCbUserKey() == null) {
            return 0;
        }
        return 1;
    }

    @Transactional
    public int checkUserEmail(BaseDto<UserDto> baseDto) {
        UserVo dbUser = userMapper.getUserInfoByEmail(baseDto);
        if (dbUser == null || dbUser.getCbUserKey() == null) {
            return 0;
        }
        return 1;
    }

    /**
     * Unlike the id and email checks, this one requires both name and phone.
     */
    @Transactional
    public int checkUserPhone(BaseDto<UserDto> baseDto) {
        if (baseDto.getData() == null || EcoStringUtil.isEmpty(baseDto.getData().getCbUserName()) || EcoStringUtil.isEmpty(baseDto.getData().getCbPhoneNum())) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        UserVo dbUser = userMapper.getUserInfoByPhoneNum(baseDto);

        if (dbUser == null || dbUser.getCbUserKey() == null) {
            return 0;
        }
        return 1;
    }

    /**
     * Thin pass-throughs with no input checks; a null result means no match.
     */
    @Transactional
    public UserVo findUserByPhone(BaseDto<UserDto> baseDto) {
        return userMapper.getUserInfoByPhoneNum(baseDto);
    }

    @Transactional
    public UserVo findUserByPhoneAndAge(BaseDto<UserDto> baseDto) {
        return userMapper.getUserInfoByPhoneNumAndAge(baseDto);
    }

    @Transactional
    public UserVo findUserByEmail(BaseDto<UserDto> baseDto) {
        return userMapper.getUserInfoByEmail(baseDto);
    }

    /**
     * Puts the temporary password into cbUserPw and lets updateUserTempPw persist it, returning
     * that update count. The caller's dto keeps the temporary password afterwards.
     */
    @Transactional
    public int updateTempPassword(BaseDto<UserDto> baseDto, @NonNull String tempPassword) {

        if (baseDto.getData() == null || baseDto.getData().getCbUserKey() == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        baseDto.getData().setCbUserPw(tempPassword);

        return userMapper.updateUserTempPw(baseDto);
    }

    /**
     * Re-confirms the current password, returning 1 on a match and 0 otherwise. Each mismatch is
     * logged as PASSWORD_ERROR with a re-check note. It throws only for missing input or a missing
     * user, and it touches no session counter.
     */
    @Transactional
    public int checkValidPwEquals(@NonNull BaseDto<UserDto> baseDto, HttpServletRequest request) {
        if (baseDto.getData() == null || EcoStringUtil.isEmpty(baseDto.getData().getCbUserPw()) || baseDto.getData().getCbUserKey() == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        String inputPw = baseDto.getData().getCbUserPw();

        UserVo dbUser = userMapper.findPrivateUserByUserKey(baseDto);

        if (dbUser == null) {
            throw new Custom404Exception("회원 정보가 존재하지 않습니다.");
        }

        String hashedPw = dbUser.getCbHashPw();
        //입력한 암호화 패스워드 조회
        final BaseDto<String> stringParam = BaseDto.<String>builder()
                .data(inputPw)
                .build();

        MybatisString hashedInputPw = petraMapper.getEncryptHash(stringParam);
        if (hashedInputPw == null || hashedPw == null || !hashedPw.equals(hashedInputPw.getValue())) {
            final AccessLogger accessLogger = new AccessLogger.Builder(dbUser.getCbUserId(),
                    request, AccessWork.PASSWORD_ERROR)
                    .cbUserKey(dbUser.getCbUserKey())
                    .addInfo(" [비밀번호 재확인]")
                    .build();
            userLogService.insertAccessLogging(accessLogger);
            return 0;
        }
        return 1;
    }

    /**
     * Changes a password after verifying the current one. It requires key, current and new
     * password, loads the user by key and hash-compares the current password. It then refuses a
     * new password equal to the current plaintext, writes the new one, and bumps the modification
     * date through a separate dto carrying only the user key. The returned count comes from
     * updateUserPw; the modify-date result is ignored.
     */
    public int updatePassword(BaseDto<UserDto> baseDto, String newPassword, HttpServletRequest request) {
        if (baseDto.getData() == null || baseDto.getData().getCbUserKey() == null || EcoStringUtil.isEmpty(baseDto.getData().getCbUserPw())) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        if (EcoStringUtil.isEmpty(newPassword)) {
            throw new IllegalArgumentException("새로운 비밀번호를 입력해주세요.");
        }

        UserVo dbUser = userMapper.findPrivateUserByUserKey(baseDto);

        if (dbUser == null) {
            throw new Custom404Exception("회원 정보가 존재하지 않습니다.");
        }

        String inputPw = baseDto.getData().getCbUserPw();  //사용자가 입력한 PW
        String hashedPw = dbUser.getCbHashPw();            //DB에 저장된 PW

        //입력한 암호화 패스워드 조회
        final BaseDto<String> stringParam = BaseDto.<String>builder()
                .data(inputPw)
                .build();

        MybatisString hashedInputPw = petraMapper.getEncryptHash(stringParam);

        boolean isEqualDbPw = hashedInputPw != null && hashedPw != null && hashedPw.equals(hashedInputPw.getValue());

        if (!isEqualDbPw) {
            throw new BusinessException("기존 비밀번호가 일치하지 않습니다.");
        }

        // Compared as plaintext, so only an exact repeat is refused.
        if (inputPw.equals(newPassword)) {
            throw new BusinessException("현재 비밀번호와 새로운 비밀번호가 같습니다.");
        }

        // Overwrites the current password in the caller's dto, which holds the new one after the
        // call.
        baseDto.getData().setCbUserPw(newPassword);

        int result = userMapper.updateUserPw(baseDto);

        BaseDto<UserDto> userBaseDto = BaseDto.<UserDto>builder()
                .userKey(dbUser.getCbUserKey())
                .build();
        userMapper.updateUserModifyDate(userBaseDto);
        return result;
    }

    @Transactional
    public UserVo updateUser(BaseDto<UserDto> baseDto, BindingResult bindingResult) throws BindException {
        baseDto.getData().setAuthData(null);
        baseDto.getData().setTrim(); //양쪽 trim

        return null;
    }

    /**
     * Resolves an SNS id and type to the linked user key, throwing Custom404Exception when no link
     * exists.
     */
    @Transactional
    public Long findUserKeyBySns(BaseDto<SnsDto> baseDto) {
        if (baseDto.getData() == null || baseDto.getData().getSnsId() == null || baseDto.getData().getSnsType() == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        Long userKey = userMapper.getUserInfoBySns(baseDto);

        if (userKey == null) {
            throw new Custom404Exception("회원 정보를 찾을 수 없습니다.");
        }

        return userKey;
    }

    /**
     * Links an SNS account to an existing user. The checks run in order: positive key, user
     * exists, SNS identity not owned by a different user, and this link not already present. It
     * then inserts the link and bumps the modify date.
     */
    @Transactional
    public int linkSns(BaseDto<SnsDto> baseDto) {
        if (baseDto.getData() == null || baseDto.getData().getCbUserKey() <= 0) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        long userKey = baseDto.getData().getCbUserKey();

        final BaseDto<Long> userBase = BaseDto.<Long>builder()
                .data(userKey)
                .build();

        UserSimpleVo dbUser = userMapper.getSimpleUserInfoByKey(userBase);

        if (dbUser == null) {
            throw new Custom404Exception("회원 정보가 존재하지 않습니다.");
        }

        Long snsUserKey = userMapper.getUserInfoBySns(baseDto);

        // snsUserKey is unboxed against the primitive userKey, so this is a numeric comparison,
        // and a link owned by the same user passes.
        if (snsUserKey != null && snsUserKey != userKey) {
            throw new BusinessException("해당 플랫폼 계정은 이미 다른 회원에게 연동되어 있습니다.");
        }

        int count = userMapper.findExistSnsLink(baseDto);

        if (count > 0) {
            // Unlike the other errors here, this one passes a code string as well as the message.
            throw new BusinessException("SLINALRY", "이미 연동된 SNS 계정입니다.");
        }

        int result = userMapper.linkSns(baseDto);

        BaseDto<UserDto> userBaseDto = BaseDto.<UserDto>builder()
                .userKey(userKey)
                .build();
        userMapper.updateUserModifyDate(userBaseDto);
        return result;
    }

    /**
     * Removes an SNS link. The link must exist and the delete must affect a row, or a
     * BusinessException is thrown; only then is the modify date bumped.
     */
    @Transactional
    public int unLinkSns(BaseDto<SnsDto> baseDto) {
        if (baseDto.getData() == null || baseDto.getData().getCbUserKey() <= 0) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        if (baseDto.getData().getSnsType() == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        int count = userMapper.findExistSnsLink(baseDto);

        if (count <= 0) {
            throw new BusinessException("연동된 SNS 계정이 아닙니다.");
        }

        int result = userMapper.unLinkSns(baseDto);

        if (result <= 0) {
            throw new BusinessException("SNS 연동해제에 실패 하였습니다.");
        }

        BaseDto<UserDto> userBaseDto = BaseDto.<UserDto>builder()
                .userKey(baseDto.getData().getCbUserKey())
                .build();
        userMapper.updateUserModifyDate(userBaseDto);
        return result;
    }

    /**
     * Lists the SNS links for a positive user key.
     */
    @Transactional
    public List<SnsVo> findUserLinkedSns(BaseDto<UserDto> baseDto) {
        if (baseDto.getData() == null || baseDto.getData().getCbUserKey() <= 0) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        return userMapper.findUserLinkedSns(baseDto);
    }

    /**
     * Records a successful login in order: last-login date update, the dormant-account deletion
     * for the same dto, then an access log entry. The return value is the last-login update count.
     * cbUserKey is unboxed into a long, so it must be set.
     */
    @Transactional
    public int updateLastLoginDate(BaseDto<UserDto> loginDto, LoginType loginType, HttpServletRequest request) {

        long userKey = loginDto.getData().getCbUserKey();

        log.info("updateLastLoginDate UUID : {}", userKey);

        int result = userMapper.updateLastLoginDate(loginDto);

        // 휴면기간이 지난 사용자 탈퇴처리
        userMapper.deleteLongTimeUnusedUser(loginDto);

        BaseDto<Long> userBaseDto = BaseDto.<Long>builder()
                .data(userKey)
                .build();

        // 사용자ID
        UserSimpleVo dbUser = userMapper.getSimpleUserInfoByKey(userBaseDto);
        // SSO logins get an extra tag in the log info, and OTHER_LOGIN writes no access log at
        // all.
        String addInfo = "[" + loginType.getMessage() + "] ";
        if (LoginType.SSO_LOGIN == loginType) {
            addInfo += "[전자책 or 택배 -> 통합홈페이지]";
        }
        if (LoginType.OTHER_LOGIN != loginType) {            // 타사 로그인은 제외
            AccessWork accessWork = getAccessWork(loginType);

            final AccessLogger accessLogger = new AccessLogger.Builder(dbUser.getCbUserId(),
                    request, accessWork)
                    .cbUserKey(userKey)
                    .addInfo(addInfo)
                    .build();
            userLogService.insertAccessLogging(accessLogger);
        }

        return result;
    }

    /**
     * Maps a login type to the access-log work type. Any type not listed, OTHER_LOGIN included,
     * becomes EXTERNAL_LOGIN.
     */
    private static AccessWork getAccessWork(LoginType loginType) {
        final AccessWork accessWork;

        if (loginType == LoginType.NORMAL_LOGIN)            accessWork = AccessWork.LOGIN;
        else if (loginType == LoginType.SNS_LOGIN)          accessWork = AccessWork.SNS_LOGIN;
        else if (loginType == LoginType.AUTO_LOGIN)         accessWork = AccessWork.AUTO_LOGIN;
        else if (loginType == LoginType.SSO_LOGIN)          accessWork = AccessWork.SSO_LOGIN;
        else                                                accessWork = AccessWork.EXTERNAL_LOGIN;

        return accessWork;
    }

    /**
     * Withdraws the account named by the BaseDto's userKey, which is copied into the data object
     * with status DELETED before withdrawUser. Only that first update is checked; if it affects no
     * row, a SqlCRUDException ends the call before the follow-up steps. The delivery, SNS and
     * dormant-account calls ignore their counts. The UserUpdateLog built by the caller's
     * ServiceLogger is inserted last.
     */
    @Transactional
    public int withdraw(BaseDto<UserDto> withdrawDto, ServiceLogger serviceLogger) {
        if (withdrawDto.getData() == null || withdrawDto.getUserKey() <= 0) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        withdrawDto.getData().setCbUserKey(withdrawDto.getUserKey());
        withdrawDto.getData().setUserStatusCode(UserStatus.DELETED.getCode());

        int result = userMapper.withdrawUser(withdrawDto);

        if (result <= 0) {
            throw new SqlCRUDException("회원 탈퇴에 실패하였습니다. [WUS01]");
        }

        // 택배회원 탈퇴
        userMapper.withdrawDeliveryUser(withdrawDto);

        // SNS 연동 탈퇴
        userMapper.withdrawSnsLink(withdrawDto);

        // 휴면기간이 지난 사용자 탈퇴처리
        userMapper.deleteLongTimeUnusedUser(withdrawDto);

        final UserUpdateLog userUpdateLog = serviceLogger.build();
        loggingMapper.insertUserUpdateLogging(userUpdateLog);

        return result;
    }

    /**
     * Issues an auto-login token: a random UUID with its hyphens removed, 32 hex characters,
     * stored against the user key through updateAutoLoginToken. A zero update count throws
     * SqlCRUDException, and the token is returned only after a successful update.
     */
    @Transactional
    public String createAutoLoginToken(Long cbUserKey) {

        if (cbUserKey == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }

        String uuid = UUID.randomUUID().toString();

        if (uuid == null) {
            return null;
        } else {
            uuid = uuid.replaceAll("-", "");
        }
        UserDto userDto = new UserDto();
        userDto.setCbUserKey(cbUserKey);
        userDto.setAutoLoginUuid(uuid);

        final BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(userDto)
                .build();

        int result = userMapper.updateAutoLoginToken(baseDto);

        if (result <= 0) {
            throw new SqlCRUDException("자동 로그인 토큰 생성에 실패하였습니다.");
        }
        return uuid;
    }

    /**
     * Clears the token by passing null through the same updateAutoLoginToken call. A failed update
     * is only logged, never thrown.
     */
    public void deleteAutoLoginToken(Long cbUserKey) {
        if (cbUserKey == null) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }
        UserDto userDto = new UserDto();
        userDto.setCbUserKey(cbUserKey);
        userDto.setAutoLoginUuid(null);

        final BaseDto<UserDto> baseDto = BaseDto.<UserDto>builder()
                .data(userDto)
                .build();
        int result = userMapper.updateAutoLoginToken(baseDto);
        if (result <= 0) {
            log.error("자동 로그인 토큰 삭제에 실패하였습니다.");
        }
    }

    /**
     * Returns the user key for a token. Blank input is refused before querying, and the mapper's
     * result, null included, is returned as is.
     */
    @Transactional
    public Long findUserKeyByAutoLoginToken(String autoLoginUuid) {
        if (EcoStringUtil.isEmpty(autoLoginUuid)) {
            throw new IllegalArgumentException("필수 입력 값이 누락 되었습니다.");
        }
        return userMapper.findUserKeyByAutoLoginToken(autoLoginUuid);
    }
}
