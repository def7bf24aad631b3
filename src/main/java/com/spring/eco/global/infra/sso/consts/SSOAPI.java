package com.spring.eco.global.infra.sso.consts;

/**
 * SSO API용 ENUM
 *
 */
public enum SSOAPI {

    /**
     * No constants are declared, so values() returns an empty array.
     */
    ;

}
