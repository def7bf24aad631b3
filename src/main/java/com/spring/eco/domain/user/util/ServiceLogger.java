package com.spring.eco.domain.user.util;

import com.spring.eco.domain.user.model.user.UserUpdateLog;
import com.spring.eco.global.model.AccessInfo;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.model.ServiceLog;
import com.spring.eco.global.model.WorkerType;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

import lombok.NonNull;

/**
 * Builds a UserUpdateLog from the login user, the request's access info and a service log entry.
 */
public class ServiceLogger {
    AccessInfo accessInfo;
    LoginUser loginUser;
    ServiceLog serviceLog;

    public static class Builder {
        ServiceLog serviceLog;
        AccessInfo accessInfo;
        LoginUser loginUser;

        /**
         * @param serviceLog 생성할 ServiceLog 객체
         */
        public Builder(@NonNull ServiceLog serviceLog) {
            this.serviceLog = serviceLog;
        }

        /**
         * 요청으로 AccessInfo를, 인증 정보로 로그인 사용자를 설정
         *
         * @param principal 접속자의 인증 정보
         * @param request 접속자의 요청 객체
         */
        public Builder(Principal principal, HttpServletRequest request) {
            // This constructor leaves serviceLog null. serviceLog(...) must be called before
            // build(), because ServiceLogger.build() reads serviceLog.getLogContents().
            this.accessInfo = new AccessInfo(request);
            this.loginUser = UserInfoUtil.getLoginUser(principal);
        }


        /**
         * 접속자의 IP를 기록하기 위해 AccessInfo 설정
         *
         * @param accessInfo 설정할 AccessInfo 객체
         */
        public Builder accessInfo(@NonNull AccessInfo accessInfo) {
            this.accessInfo = accessInfo;
            return this;
        }

        /**
         * 접속자의 IP를 기록하기 위해 AccessInfo 설정
         *
         * @param request 접속자의 요청 객체
         */
        public Builder accessInfo(@NonNull HttpServletRequest request) {
            this.accessInfo = new AccessInfo(request);
            return this;
        }


        /**
         * 작업자 로그인 정보 설정
         *
         * @param loginUser 설정할 LoginUser 객체
         */
        public Builder loginUser(LoginUser loginUser) {
            this.loginUser = loginUser;
            return this;
        }

        /**
         * 로그 생성을 위해 ServiceLog 재설정
         *
         * @param serviceLog 설정할 ServiceLog 객체
         */
        public Builder serviceLog(ServiceLog serviceLog) {
            this.serviceLog = serviceLog;
            return this;
        }

        /**
         * @return 생성된 객체
         */
        public ServiceLogger build() {
            return new ServiceLogger(this);
        }
    }

    /**
     * Copies the builder's references as they are. Any field may be null, but build() reads
     * serviceLog without a check.
     */
    public ServiceLogger(ServiceLogger.Builder builder) {
        this.accessInfo = builder.accessInfo;
        this.loginUser = builder.loginUser;
        this.serviceLog = builder.serviceLog;
    }

    /**
     * Without a login user, the key is 0 and both the user id and the worker id are empty strings.
     */
    public UserUpdateLog build() {
        final UserUpdateLog userUpdateLog = new UserUpdateLog();

        // 작업대상자의 키와 아이디를 저장
        final long userKey = loginUser == null ? 0 : loginUser.getUuid();
        final String userId = loginUser == null ? "" : loginUser.getUserId();
        // 서비스 작업 내용 추출
        final String workContents = serviceLog.getLogContents();

        // 작업자의 정보 저장
        final String workerId = loginUser == null ? "" : loginUser.getUserId();
        // The worker name is always empty and the worker type is always ME. The worker id comes
        // from the same login user as the target id.
        final String workerName = "";
        final String workerType = WorkerType.ME.getCode();

        String workerIp;
        String workerInfo;
        if (accessInfo != null) {
            // Unknown values are replaced with fixed labels rather than using the raw fields.
            workerIp = accessInfo.isUnknownIp() ? "UNKNOWN IP" : accessInfo.getAccessIp();
            final String browserType = accessInfo.isUnknownBrowser() ? "UNKNOWN BROWSER" : accessInfo.getBrowserType();
            final String browserVersion = accessInfo.isUnknownBrowser() ? "" : accessInfo.getBrowserVersion();
            final String osType = accessInfo.isUnknownOs() ? "UNKNOWN OS" : accessInfo.getOsType();

            // For example, "Chrome 120.0 on Windows". An unknown browser gives "UNKNOWN BROWSER
            // on Linux" with two spaces, because the version is empty.
            workerInfo = browserType + " " + browserVersion + " on " + osType;
        } else {
            // With no access info, both fields get fixed placeholder text.
            workerIp = "UNKNOWN IP";
            workerInfo = "UNKNOWN BROWSER INFO";
        }

        userUpdateLog.setUserKey(userKey);
        userUpdateLog.setUserId(userId);
        userUpdateLog.setLogContents(workContents);
        userUpdateLog.setWorkerId(workerId);
        userUpdateLog.setWorkerName(workerName);
        userUpdateLog.setWorkerInfo(workerInfo);
        userUpdateLog.setWorkerIp(workerIp);
        userUpdateLog.setWorkerType(workerType);

        return userUpdateLog;
    }
}
