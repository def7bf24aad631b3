/*
 * At startup, replaces the host of every Kakao, Facebook, Apple and Naver API constant with one
 * configured host. The setting defaults to empty, and an empty value leaves all constants as they
 * are.
 */
package com.spring.eco.global.config.spring;

import com.spring.eco.global.infra.sns.apple.consts.AppleAPIHost;
import com.spring.eco.global.infra.sns.facebook.consts.FacebookAPIHost;
import com.spring.eco.global.infra.sns.kakao.consts.KakaoAPIHost;
import com.spring.eco.global.infra.sns.naver.consts.NaverAPI;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * Points the SNS providers' host constants at the host (and port) of the setting
 * custom.sns-provider-host, where that setting is given.
 */
@Configuration
public class SnsHostConfig {

    @Value("${custom.sns-provider-host:}")
    private String snsProviderHost;

    @PostConstruct
    void setHosts() {
        if (snsProviderHost.isEmpty()) {
            return;
        }
        // The same value goes to every constant of all four providers, so one host answers for
        // them all.
        for (KakaoAPIHost host : KakaoAPIHost.values()) host.setHost(snsProviderHost);
        for (FacebookAPIHost host : FacebookAPIHost.values()) host.setHost(snsProviderHost);
        for (AppleAPIHost host : AppleAPIHost.values()) host.setHost(snsProviderHost);
        for (NaverAPI api : NaverAPI.values()) api.setHost(snsProviderHost);
    }
}
