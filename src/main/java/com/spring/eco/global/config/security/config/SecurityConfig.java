/*
 * Builds the Spring Security filter chain and the static paths that skip it. Requests get CORS, a
 * CSRF check against a cookie-stored token except on the listed callback POSTs, a CSP header from
 * CSPPolicy and same-origin framing. Every URL is permitted, form and basic login are off, and an
 * invalid session redirects to /page/login?expire=Y. LoginCheckFilter runs just before
 * AnonymousAuthenticationFilter and CustomAuthFilter just after it. Logout at /page/logout clears
 * the session and auto-login cookies, then runs every LogoutHandler bean.
 */
package com.spring.eco.global.config.security.config;

import com.spring.eco.global.config.security.consts.CSPPolicy;
import com.spring.eco.domain.user.service.UserService;
import com.spring.eco.global.config.security.filter.CustomAuthFilter;
import com.spring.eco.global.config.security.filter.LoginCheckFilter;
import com.spring.eco.global.config.security.handler.APIAuthorizationHandler;
import com.spring.eco.global.config.security.handler.CustomAccessDeniedHandler;
import com.spring.eco.global.config.security.handler.UnAuthResponseHandler;
import com.spring.eco.global.error.model.RestErrorResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityCustomizer;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.AnonymousAuthenticationFilter;
import org.springframework.security.web.authentication.logout.LogoutHandler;
import org.springframework.security.web.csrf.CookieCsrfTokenRepository;

/**
 * The security chain: CORS, CSRF (except for the POSTs that outside systems send), the CSP header,
 * the session login and the level check of CustomAuthFilter. Controllers check the login
 * themselves, so every URL is open to the chain.
 */
@RequiredArgsConstructor
@EnableWebSecurity
@Configuration
public class SecurityConfig {

    /** POSTs that partner sites, verification services and SNS providers send */
    private static final String[] CSRF_IGNORED = {
        "/api/audien/auth",
        "/api/kyobo/auth",
        "/api/bookers/auth",
        "/page/authme/kmc/result",
        "/page/authme/inicis/result",
        "/page/authme/callback",
        "/page/sns/login/apple/result",
        "/page/sns/login/callback",
        "/sso/error"
    };

    private final UnAuthResponseHandler unAuthResponseHandler;
    private final APIAuthorizationHandler apiAuthorizationHandler;
    private final CustomAccessDeniedHandler customAccessDeniedHandler;
    /**
     * The error writer goes to CustomAuthFilter and the plain writer to LoginCheckFilter, because
     * each filter writes its own kind of answer.
     */
    private final ServletResponseUtil<RestErrorResponse> errorResponseUtil;
    private final ServletResponseUtil<RestResponse> responseUtil;
    private final UserService userService;
    /**
     * Spring injects every LogoutHandler bean here, and an empty list just means only the built-in
     * logout handlers run.
     */
    private final List<LogoutHandler> logoutHandlers;

    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
        // withHttpOnlyFalse lets page scripts read the XSRF-TOKEN cookie and send it back in a
        // header, and ignoringAntMatchers lifts the check only for the exact paths in
        // CSRF_IGNORED.
        http.cors()
            .and()
            .csrf()
                .csrfTokenRepository(CookieCsrfTokenRepository.withHttpOnlyFalse())
                .ignoringAntMatchers(CSRF_IGNORED)
            .and()
            .headers()
                .contentSecurityPolicy(CSPPolicy.getPolicy())
                .and()
                .frameOptions().sameOrigin()
            .and()
            .authorizeRequests().anyRequest().permitAll()
            .and()
            .formLogin().disable()
            .httpBasic().disable()
            .exceptionHandling().accessDeniedHandler(customAccessDeniedHandler)
            .and()
            .sessionManagement().invalidSessionUrl("/page/login?expire=Y")
            .and()
            .logout(logout -> {
                // curautologin is deleted together with JSESSIONID, so the browser no longer sends
                // the auto-login cookie after logging out.
                logout.logoutUrl("/page/logout").deleteCookies("JSESSIONID", "curautologin").logoutSuccessUrl("/page/main");
                // The added handlers run during logout, before the redirect to /page/main.
                logoutHandlers.forEach(logout::addLogoutHandler);
            })
            .addFilterBefore(new LoginCheckFilter(userService, responseUtil), AnonymousAuthenticationFilter.class)
            .addFilterAfter(new CustomAuthFilter(unAuthResponseHandler, apiAuthorizationHandler, errorResponseUtil),
                AnonymousAuthenticationFilter.class);
        return http.build();
    }

    @Bean
    public WebSecurityCustomizer webSecurityCustomizer() {
        // These paths bypass the whole chain, so they get no CSP or other security headers and
        // pass through neither custom filter.
        return web -> web.ignoring().antMatchers("/css/**", "/js/**", "/images/**", "/favicon.ico");
    }
}
