/*
 * Holds the identity-verification fields (corp type, auth data, certificate number, age-limit
 * flag) and builds them either from a Spring Model attribute or from raw request parameters.
 * isEmpty tells callers whether usable auth data was found, and only of(Model) sets it to false.
 */
package com.spring.eco.domain.user.model.auth;

import com.spring.eco.global.utils.object.EcoStringUtil;

import javax.servlet.http.HttpServletRequest;

import lombok.NonNull;

import org.springframework.ui.Model;

public class AuthMeParam {
    String authCorpTypeStr;
    String authData;
    String certNum;
    String ageLimitYn; /* Y/N 줌 */
    boolean isEmpty = true;

    /**
     * AuthMeParam의 static 인스턴스를 생성한다.
     * @param model Spring {@link Model}
     * @return AuthMeParam
     */
    public static AuthMeParam of(final Model model) {
        // The attribute is looked up under the key "authMeParam"; a value of any other type there
        // fails the cast with ClassCastException.
        if (model.getAttribute("authMeParam") != null) {
            final AuthMeParam authMeParam = (AuthMeParam) model.getAttribute("authMeParam");
            if(authMeParam != null && !EcoStringUtil.isEmpty(authMeParam.getAuthData()))
            {
                // The instance stored in the model is marked non-empty in place and returned
                // itself, not a copy.
                authMeParam.setEmpty(false);
                return authMeParam;
            }
        }
        // A missing attribute and empty authData both end here, with a fresh instance marked
        // empty.
        final AuthMeParam authMeParam = new AuthMeParam();
        authMeParam.setEmpty(true);
        return authMeParam;
    }

    /**
     * Copies the four request parameters as given, null when absent; isEmpty is left at its
     * default true.
     */
    public static AuthMeParam of(@NonNull final HttpServletRequest request) {
        final AuthMeParam authMeParam = new AuthMeParam();

        authMeParam.setAuthCorpTypeStr(request.getParameter("authCorpType"));
        authMeParam.setAuthData(request.getParameter("authData"));
        authMeParam.setCertNum(request.getParameter("certNum"));
        authMeParam.setAgeLimitYn(request.getParameter("ageLimitYn"));

        return authMeParam;
    }

    public String getAuthCorpTypeStr() {
        return authCorpTypeStr;
    }

    public String getAuthData() {
        return authData;
    }

    public String getCertNum() {
        return certNum;
    }

    public String getAgeLimitYn() {
        return ageLimitYn;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setAuthCorpTypeStr(final String authCorpTypeStr) {
        this.authCorpTypeStr = authCorpTypeStr;
    }

    public void setAuthData(final String authData) {
        this.authData = authData;
    }

    public void setCertNum(final String certNum) {
        this.certNum = certNum;
    }

    public void setAgeLimitYn(final String ageLimitYn) {
        this.ageLimitYn = ageLimitYn;
    }

    public void setEmpty(final boolean empty) {
        isEmpty = empty;
    }
}
