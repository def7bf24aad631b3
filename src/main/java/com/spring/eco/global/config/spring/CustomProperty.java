/*
 * Holds string settings for outside services: search engines, a memory API, an e-book API,
 * social-login client ids and secrets, SSO domains with context paths, and AES and JWT keys.
 * Lombok generates getters, setters and toString.
 */
package com.spring.eco.global.config.spring;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
public class CustomProperty {
    private String kmcDomainCode;

    // 통합검색엔진 IP & 통합검색<자동완성> IP
    private String searchEngineIP;
    /**
     * Ports are kept as strings, like the addresses, so any numeric parsing is left to the reader.
     */
    private String searchEnginePort;
    private String searchKeywordEngineIP;
    private String searchKeywordEnginePort;
    private String searchPublicLibIP;
    private String searchPublicLibPort;

    private String memoryApiDomain;
    private String memorySecretKey;

    private String ebookApiIP;
    private String ebookApiPort;

    private String naverClientId;
    private String naverClientSecret;
    private String facebookClientId;
    private String facebookClientSecret;
    private String kakaoClientId;
    private String kakaoClientSecret;
    /**
     * Unlike the other login entries, this holds a file path rather than a value.
     */
    private String appleKeyPathFile;

    private String ssoDomainHome;
    private String ssoDomainHomeContextPath;

    private String ssoDomainEbook;
    private String ssoDomainEbookContextPath;

    private String ssoDomainBookDelivery;
    private String ssoDomainBookDeliveryContextPath;

    private String ssoAesKey;

    private String jwtSecretKey;
}
