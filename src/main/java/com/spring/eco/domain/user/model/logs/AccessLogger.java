/*
 * Builds an AccessLogVo record from a user's identity, an access message and details of the HTTP
 * client. A caller makes a Builder from either a user id or a Principal, together with the request
 * and an AccessWork. The caller may then set the key or append text, calls Builder.build, and
 * finally calls AccessLogger.build to get the record. IP, browser and OS come from an AccessInfo
 * made from the request, with placeholder text wherever it reports a value as unknown.
 */
package com.spring.eco.domain.user.model.logs;

import com.spring.eco.domain.user.util.UserInfoUtil;
import com.spring.eco.global.model.AccessInfo;
import com.spring.eco.global.model.LoginUser;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

import lombok.NonNull;

public class AccessLogger {
    private final Long cbUserKey;
    private final String cbUserId;
    private final String cbAccessInfo;

    private final AccessInfo accessInfo;

    /**
     * For an unknown browser on "Windows" this gives "UNKNOWN BROWSER  on Windows", with two
     * spaces because the version is blank. The user id check runs only after these strings are
     * worked out.
     */
    public AccessLogVo build() {
        String cbWorkerIp;
        String cbWorkerInfo;

        if (accessInfo != null) {
            cbWorkerIp = accessInfo.isUnknownIp() ? "UNKNOWN IP" : accessInfo.getAccessIp();
            String browserType = accessInfo.isUnknownBrowser() ? "UNKNOWN BROWSER" : accessInfo.getBrowserType();
            String browserVersion = accessInfo.isUnknownBrowser() ? "" : accessInfo.getBrowserVersion();

            String osType = accessInfo.isUnknownOs() ? "UNKNOWN OS" : accessInfo.getOsType();

            cbWorkerInfo = browserType + " " + browserVersion + " on " + osType;
        } else {
            cbWorkerIp = "UNKNOWN IP";
            cbWorkerInfo = "UNKNOWN BROWSER INFO";
        }

        if (EcoStringUtil.isEmpty(this.cbUserId)) {
            throw new IllegalArgumentException("cbUserId is required");
        }

        AccessLogVo accessLogVo = new AccessLogVo();
        accessLogVo.setCbUserKey(this.cbUserKey);
        accessLogVo.setCbUserId(this.cbUserId);
        accessLogVo.setCbAccessInfo(this.cbAccessInfo);
        accessLogVo.setCbWorkerInfo(cbWorkerInfo);
        accessLogVo.setCbWorkerIp(cbWorkerIp);

        return accessLogVo;
    }

    public AccessLogger(Builder builder) {
        this.cbUserKey = builder.cbUserKey;
        this.cbUserId = builder.cbUserId;
        this.cbAccessInfo = builder.accessLog;
        this.accessInfo = builder.accessInfo;
    }

    public static class Builder {
        private long cbUserKey;
        private String cbUserId;
        private final AccessInfo accessInfo;
        private String accessLog;

        /**
         * cbUserKey stays 0 unless cbUserKey(...) is called. The primitive is boxed into a Long,
         * so the record never gets a null key.
         */
        public Builder(@NonNull String cbUserId, @NonNull HttpServletRequest request, @NonNull AccessWork accessWork) {
            this.cbUserId = cbUserId;
            this.accessInfo = new AccessInfo(request);
            this.accessLog = accessWork.getMessage();
        }

        public Builder(@NonNull Principal principal, @NonNull HttpServletRequest request, @NonNull AccessWork accessWork) {
            LoginUser loginUser = UserInfoUtil.getLoginUser(principal);
            // With no login user, the id stays null and the key stays 0.
            if (loginUser != null) {
                this.cbUserKey = loginUser.getUuid();
                this.cbUserId = loginUser.getUserId();
            }

            this.accessInfo = new AccessInfo(request);
            this.accessLog = accessWork.getMessage();
        }

        public Builder cbUserKey(long cbUserKey) {
            this.cbUserKey = cbUserKey;
            return this;
        }

        /**
         * Text is appended with no separator, so "Login" plus "(id=a)" gives "Login(id=a)".
         */
        public Builder addInfo(String addInfo) {
            if (this.accessLog != null) {
                this.accessLog += addInfo;
            } else {
                this.accessLog =  addInfo;
            }

            return this;
        }

        public AccessLogger build() {
            return new AccessLogger(this);
        }
    }
}
