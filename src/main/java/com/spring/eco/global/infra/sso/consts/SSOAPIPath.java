package com.spring.eco.global.infra.sso.consts;

/**
 * SSO API Path
 *
 */
public enum SSOAPIPath {


    /**
     * No constants are declared, so values() returns an empty array.
     */
    ;
}
