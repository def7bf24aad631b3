/*
 * Reads the active Spring profile and outside-service settings. Most values come from the bound
 * CustomProperty. The Apple ids, the Apple auth URL and the two directories are read from the
 * Environment by key instead.
 */
package com.spring.eco.global.utils.spring;

import com.spring.eco.global.config.spring.CustomProperty;

import java.util.Arrays;

import lombok.RequiredArgsConstructor;

import org.springframework.core.env.Environment;
import org.springframework.core.env.Profiles;
import org.springframework.stereotype.Component;

/**
 * The active profile and the settings of the outside services.
 */
@RequiredArgsConstructor
@Component
public class EnvironmentUtil {

    private final Environment environment;
    private final CustomProperty customProperty;

    public boolean isProduct() {
        // True when "prd" is among the profiles the Environment accepts, even with other profiles
        // active. isLocal works the same way for "local".
        return environment.acceptsProfiles(Profiles.of("prd"));
    }

    public boolean isLocal() {
        return environment.acceptsProfiles(Profiles.of("local"));
    }

    public String getActiveProfile() {
        // Only the first active profile is returned. With none active the result is the literal
        // "default", not Spring's default profile list.
        return Arrays.stream(environment.getActiveProfiles()).findFirst().orElse("default");
    }

    public String getKmcDomainCode() {
        return customProperty.getKmcDomainCode();
    }

    public String getNaverClientId() {
        return customProperty.getNaverClientId();
    }

    public String getNaverClientSecret() {
        return customProperty.getNaverClientSecret();
    }

    public String getFacebookClientId() {
        return customProperty.getFacebookClientId();
    }

    public String getFacebookClientSecret() {
        return customProperty.getFacebookClientSecret();
    }

    public String getKakaoClientId() {
        return customProperty.getKakaoClientId();
    }

    public String getKakaoClientSecret() {
        return customProperty.getKakaoClientSecret();
    }

    /**
     * Environment.getProperty yields null when the key is not set, so callers of the Apple getters
     * must handle null.
     */
    public String getAppleTeamId() {
        return environment.getProperty("custom.apple-team-id");
    }

    public String getAppleClientId() {
        return environment.getProperty("custom.apple-client-id");
    }

    public String getAppleKeyId() {
        return environment.getProperty("custom.apple-key-id");
    }

    public String getAppleKeyPathFile() {
        return customProperty.getAppleKeyPathFile();
    }

    public String getAppleAuthUrl() {
        return environment.getProperty("custom.apple-auth-url");
    }

    /**
     * Each SSO site has a domain getter and a matching context-path getter. Both come from
     * CustomProperty, so a caller builds a site's base URL from the pair.
     */
    public String getHomePageDomain() {
        return customProperty.getSsoDomainHome();
    }

    public String getHomePageContextPath() {
        return customProperty.getSsoDomainHomeContextPath();
    }

    public String getEbookDomain() {
        return customProperty.getSsoDomainEbook();
    }

    public String getEbookContextPath() {
        return customProperty.getSsoDomainEbookContextPath();
    }

    public String getDeliveryBookDomain() {
        return customProperty.getSsoDomainBookDelivery();
    }

    public String getDeliveryBookContextPath() {
        return customProperty.getSsoDomainBookDeliveryContextPath();
    }

    /**
     * Read by key like the Apple settings, so this is null when the property is missing.
     */
    public String getFileUploadRootDir() {
        return environment.getProperty("custom.file-upload-root-dir");
    }

    public String getContextPathRootDir() {
        return environment.getProperty("custom.context-path-root-dir");
    }
}
