package com.spring.eco.global.utils.jwt.chaum;

import com.spring.eco.global.model.YesOrNo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outcome of reading a Chaum SSO token: either success with the user key the token carries,
 * or a failure with its type and message. Built only through {@link Builder}.
 */
public class ChaumTokenResult {

    private final boolean success;
    private final long userKey;
    private final YesOrNo isDomin;
    private final ChaumTokenFail failType;
    private final String failMessage;

    private ChaumTokenResult(Builder builder) {
        this.success = builder.failType == null;
        this.userKey = builder.userKey;
        this.isDomin = builder.isDomin;
        this.failType = builder.failType;
        this.failMessage = builder.failMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The user key (new_user_key) from the token; -1 for a failed result.
     */
    public long getUserKey() {
        return userKey;
    }

    /**
     * null for a successful result.
     */
    public ChaumTokenFail getFailType() {
        return failType;
    }

    /**
     * The given failure text, or the fail type's own message when none was given; null on
     * success.
     */
    public String getFailMessage() {
        return failMessage;
    }

    /**
     * The body of the token check answer: success, then userKey and isDomin on success, or
     * failType and failMessage on failure.
     */
    public Map<String, Object> toResponseMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", success);
        if (success) {
            map.put("userKey", userKey);
            map.put("isDomin", isDomin == null ? null : isDomin.value());
        } else {
            map.put("failType", failType.name());
            map.put("failMessage", failMessage);
        }
        return map;
    }

    /**
     * Call {@link #success} or {@link #fail}, then {@link #build()}; a builder given neither
     * builds a DECODE failure.
     */
    public static class Builder {
        private long userKey = -1L;
        private YesOrNo isDomin;
        private ChaumTokenFail failType = ChaumTokenFail.DECODE;
        private String failMessage = ChaumTokenFail.DECODE.getMessage();

        public Builder success(long userKey, YesOrNo isDomin) {
            this.userKey = userKey;
            this.isDomin = isDomin;
            this.failType = null;
            this.failMessage = null;
            return this;
        }

        public Builder fail(ChaumTokenFail failType, String failMessage) {
            this.failType = failType == null ? ChaumTokenFail.DECODE : failType;
            this.failMessage = failMessage == null || failMessage.trim().isEmpty()
                    ? this.failType.getMessage() : failMessage;
            this.userKey = -1L;
            this.isDomin = null;
            return this;
        }

        public ChaumTokenResult build() {
            return new ChaumTokenResult(this);
        }
    }
}
