package com.spring.eco.global.utils.jwt.autologin.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outcome of checking an auto-login token: the stored uuid it carries, or why it was refused.
 */
public class AutoLoginTokenResult {

    private final String uuid;
    private final String verifyFailCode;
    private final String verifyFailReason;

    private AutoLoginTokenResult(String uuid, String verifyFailCode, String verifyFailReason) {
        this.uuid = uuid;
        this.verifyFailCode = verifyFailCode;
        this.verifyFailReason = verifyFailReason;
    }

    public static AutoLoginTokenResult success(String uuid) {
        return new AutoLoginTokenResult(uuid, null, null);
    }

    public static AutoLoginTokenResult fail(String verifyFailCode, String verifyFailReason) {
        return new AutoLoginTokenResult(null, verifyFailCode, verifyFailReason);
    }

    public boolean isSuccess() {
        return uuid != null;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVerifyFailCode() {
        return verifyFailCode;
    }

    public String getVerifyFailReason() {
        return verifyFailReason;
    }

    /**
     * The answer of the auto-login API: loginYn, and on failure the code and reason.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("loginYn", isSuccess() ? "Y" : "N");
        if (!isSuccess()) {
            map.put("verifyFailCode", verifyFailCode);
            map.put("verifyFailReason", verifyFailReason);
        }
        return map;
    }
}
