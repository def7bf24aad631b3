/*
 * Produces the two form parameters for a token request. The first is accounts: a JSON object
 * holding mac_address and the current time, passed with api_secret_key to AES256Util.encrypt. The
 * second is client_id. create() reads the clock on every call, so two calls give different
 * accounts values.
 */
package com.spring.eco.global.infra.scholarship.model.request;

import com.spring.eco.global.infra.scholarship.encrypt.AES256Util;
import com.spring.eco.global.utils.object.EcoDateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenRequest {

    private final String mac_address;
    private final String api_secret_key;
    private final String clientId;

    /**
     * The argument order is mac address, client id, secret key, which differs from the field order
     * above.
     */
    public TokenRequest(
            String mac_address,
            String clientId,
            String api_secret_key
    ) {
        this.mac_address = mac_address;
        this.clientId = clientId;
        this.api_secret_key = api_secret_key;
    }

    public Map<String, String> create() throws Exception {
        String accountKey = getAccountKey();
        Map<String, String> params = new HashMap<>();
        params.put("accounts", accountKey);
        params.put("client_id", clientId);
        return params;
    }

    private String getAccountKey() throws Exception {
        String currentTime = EcoDateUtil.getCurrentTimeStr();
        JSONObject json = new JSONObject();
        json.put("mac_address", mac_address);
        json.put("datetime", currentTime);
        String strJson  = json.toString();
        return  AES256Util.encrypt(strJson, api_secret_key);
    }

}
