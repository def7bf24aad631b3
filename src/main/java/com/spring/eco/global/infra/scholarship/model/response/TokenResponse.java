/*
 * Holds the fields of a token-issue response, filled by Jackson through the public setters, whose
 * names give the property names access_token, client_id, statusCode and so on. All values stay
 * strings, including the status code and expiry times, so callers compare or parse them
 * themselves.
 */
package com.spring.eco.global.infra.scholarship.model.response;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class TokenResponse {

    private String access_token;
    /**
     * Expiry values are kept as the raw strings received; nothing here parses them or tells when a
     * token has expired.
     */
    private String access_token_expire;
    private String refresh_token;
    private String refresh_token_expire;
    private String client_id;
    private String issued_at;
    /**
     * Unlike ApiResponse, which holds an Integer, this status code is a string, so a check for
     * success compares text.
     */
    private String statusCode;
    private String statusMessage;
    private String errorCode;
    private String errorMessage;

    /**
     * Reads JSON text with a new ObjectMapper. Under Jackson's default settings, a property with
     * no matching setter makes readValue throw, and text that is not valid JSON throws
     * JsonProcessingException. Properties absent from the input stay null.
     */
    public static TokenResponse of(String xmlStr) throws JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.readValue(xmlStr, TokenResponse.class);
    }

    // Getters
    public String getAccess_token() {
        return access_token;
    }

    public String getAccess_token_expire() {
        return access_token_expire;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getRefresh_token_expire() {
        return refresh_token_expire;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getIssued_at() {
        return issued_at;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // Setters
    public void setAccess_token(final String access_token){
        this.access_token = access_token;
    }

    public void setAccess_token_expire(final String access_token_expire){
        this.access_token_expire = access_token_expire;
    }

    public void setRefresh_token(final String refresh_token){
        this.refresh_token = refresh_token;
    }

    public void setRefresh_token_expire(final String refresh_token_expire){
        this.refresh_token_expire = refresh_token_expire;
    }

    public void setClient_id(final String client_id){
        this.client_id = client_id;
    }

    public void setIssued_at(final String issued_at){
        this.issued_at = issued_at;
    }

    public void setStatusCode(final String statusCode){
        this.statusCode = statusCode;
    }

    public void setStatusMessage(final String statusMessage){
        this.statusMessage = statusMessage;
    }

    public void setErrorCode(final String errorCode){
        this.errorCode = errorCode;
    }

    public void setErrorMessage(final String errorMessage){
        this.errorMessage = errorMessage;
    }
}
