/*
 * Both constants start with the same host. setHost changes the shared enum constant for the whole
 * JVM, and volatile makes the new value visible to other threads.
 */
package com.spring.eco.global.infra.sns.apple.consts;

public enum AppleAPIHost {
    APPLE_LOGIN_AUTH("appleid.apple.com"),
    APPLE_OPEN_API("appleid.apple.com")
    ;

    // replaced at start by the setting custom.sns-provider-host (SnsHostConfig)
    volatile String host;

    AppleAPIHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
