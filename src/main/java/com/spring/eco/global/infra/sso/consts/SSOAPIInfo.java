package com.spring.eco.global.infra.sso.consts;

/**
 * SSO API - Interface
 *
 */
public interface SSOAPIInfo {

}
