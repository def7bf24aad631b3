/*
 * Response from the call that starts verification: result code and message, the URL to send the
 * user to, the transaction ID and a token. The constructor sets every value and there are no
 * setters.
 */
package com.spring.eco.global.infra.authme.inicis.model;

import com.spring.eco.global.utils.object.EcoStringUtil;

public class InicisCallResponse {
    
    String resultCode;
    String resultMsg;
    String decodedMsg;
    String authRequestUrl;
    String txId;
    String token;
    
    public InicisCallResponse(String resultCode, String resultMsg, String authRequestUrl, String txId, String token) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        // An empty message becomes "" instead of being passed to urlDecode; otherwise the decoded
        // form is computed once here.
        this.decodedMsg = EcoStringUtil.isEmpty(resultMsg) ? "" : EcoStringUtil.urlDecode(resultMsg);
        this.authRequestUrl = authRequestUrl;
        this.txId = txId;
        this.token = token;
    }

    /**
     * True only for result code "0000"; a null code or any other code gives false.
     */
    public boolean isSucess() {
        return "0000".equals(resultCode);
    }
    
    public String getResultCode() {
        return resultCode;
    }
    
    public String getResultMsg() {
        return resultMsg;
    }
    
    public String getDecodedMsg() {
        return decodedMsg;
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
}
