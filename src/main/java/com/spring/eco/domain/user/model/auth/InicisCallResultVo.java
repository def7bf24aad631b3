/*
 * Collects what the init step returns so a callback can use it. of() takes the merchant id plus
 * five fields from an InicisCallResponse. The remaining fields (callBackFunc, mobileYn,
 * redirectUrl, ageLimitYn, type) share their names with InicisInitCall and are left for the caller
 * to set. All fields are package-private strings with no validation.
 */
package com.spring.eco.domain.user.model.auth;

import com.spring.eco.global.infra.authme.inicis.model.InicisCallResponse;

import lombok.NonNull;

/**
 * 이니시스 준비(init) 응답 결과를 받는 클래스
 * form 객체의 callback함수 명시 시 사용하는 클래스로 함수 콜 시 파라미터로 전달된다.
 * {@link InicisInitCall} 클래스의 필드를 활용가능한 구조.
 */
public class InicisCallResultVo {

    /**
     * resultCode and resultMsg come straight from the response; nothing in this class interprets
     * them.
     */
    String resultCode;
    String resultMsg;
    String authRequestUrl;
    String txId;
    String token;
    String mid;
    /**
     * These five stay null after of() until they are set explicitly.
     */
    String callBackFunc;
    String mobileYn;
    String redirectUrl;
    String ageLimitYn;
    String type;

    /**
     * {@link InicisCallResponse}을 변환한다.
     * @param response 이니시스 통신응답모델 {@link InicisCallResponse}를 변환한다.
     * @return InicisCallResultVo
     */
    public static InicisCallResultVo of(@NonNull final String mid, final InicisCallResponse response) {
        // A null mid throws NullPointerException through Lombok's @NonNull check before this line
        // runs; response has no such check, so a null response fails at the first getter call
        // below.
        final InicisCallResultVo resultVo = new InicisCallResultVo();
        // mid is taken from the argument, not the response, so the caller decides which merchant
        // id the result reports.
        resultVo.setMid(mid);
        resultVo.setResultCode(response.getResultCode());
        resultVo.setResultMsg(response.getResultMsg());
        resultVo.setAuthRequestUrl(response.getAuthRequestUrl());
        resultVo.setTxId(response.getTxId());
        // txId and token are copied unchanged, so whatever the response held, null included, is
        // what later reads return.
        resultVo.setToken(response.getToken());
        return resultVo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getAuthRequestUrl() {
        return authRequestUrl;
    }

    public String getTxId() {
        return txId;
    }

    public String getToken() {
        return token;
    }

    public String getMid() {
        return mid;
    }

    public String getCallBackFunc() {
        return callBackFunc;
    }

    public String getMobileYn() {
        return mobileYn;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAgeLimitYn() {
        return ageLimitYn;
    }

    public String getType() {
        return type;
    }

    public void setResultCode(final String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(final String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setAuthRequestUrl(final String authRequestUrl) {
        this.authRequestUrl = authRequestUrl;
    }

    public void setTxId(final String txId) {
        this.txId = txId;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setMid(final String mid) {
        this.mid = mid;
    }

    public void setCallBackFunc(final String callBackFunc) {
        this.callBackFunc = callBackFunc;
    }

    public void setMobileYn(final String mobileYn) {
        this.mobileYn = mobileYn;
    }

    public void setRedirectUrl(final String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setAgeLimitYn(final String ageLimitYn) {
        this.ageLimitYn = ageLimitYn;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
