/*
 * Copies four secret keys from the custom settings into static holders at startup, one for each
 * SSO site on SSOSite and the auto-login key on AutoLoginValidator. None of the four placeholders
 * has a default, so a missing setting stops startup.
 */
package com.spring.eco.global.config.spring;

import com.spring.eco.global.utils.jwt.autologin.validator.AutoLoginValidator;
import com.spring.eco.global.utils.jwt.model.SSOSite;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * Hands the token keys from the settings to the token classes that the code creates with new.
 */
@Configuration
public class JwtKeyConfig {

    @Value("${custom.sso-home-page-secret-key}")
    private String homePageSecretKey;

    @Value("${custom.sso-ebook-secret-key}")
    private String ebookSecretKey;

    @Value("${custom.sso-delivery-book-secret-key}")
    private String deliveryBookSecretKey;

    @Value("${custom.auto-login-secret-key}")
    private String autoLoginSecretKey;

    /**
     * Runs once after injection, when all four fields already hold their settings.
     */
    @PostConstruct
    void setKeys() {
        SSOSite.HOME_PAGE.setSecretKey(homePageSecretKey);
        SSOSite.EBOOK.setSecretKey(ebookSecretKey);
        SSOSite.DELIVERY_BOOK.setSecretKey(deliveryBookSecretKey);
        AutoLoginValidator.setSecretKey(autoLoginSecretKey);
    }
}
