/*
 * Builds the one CORS policy the application serves by filling a single CorsConfiguration with
 * allowed origin patterns, then credential and method rules, then header rules, and registering it
 * for every request path. Spring's CORS handling reads the returned source, so both private
 * helpers must mutate the configuration before registration.
 */
package com.spring.eco.global.config.security.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;

@Configuration
public class CorsConfig {

    @Bean
    public CorsConfigurationSource corsConfigurationSource() {
        CorsConfiguration config = new CorsConfiguration();

        // Origin patterns are used rather than plain origins because credentials are allowed
        // below; patterns accept wildcards, such as any subdomain or, for localhost, any scheme
        // and any port.
        config.addAllowedOriginPattern("https://*.portal.example");
        config.addAllowedOriginPattern("http://*.portal.example");
        config.addAllowedOriginPattern("*://localhost:*");
        config.addAllowedOriginPattern("https://*.main.portal.example");
        config.addAllowedOriginPattern("https://*.shelfapp.example");
        config.addAllowedOriginPattern("https://reader.portal.example");
        config.addAllowedOriginPattern("http://reader.portal.example");
        config.addAllowedOriginPattern("*://staging.vendor.example");
        config.addAllowedOriginPattern("*://auth.portal.example");
        config.addAllowedOriginPattern("*://*.kmcert.com");
        config.addAllowedOriginPattern("*://kssa.inicis.com");
        config.addAllowedOriginPattern("*://fcsa.inicis.com");
        config.addAllowedOriginPattern("*://nid.naver.com");
        config.addAllowedOriginPattern("*://accounts.kakao.com");
        config.addAllowedOriginPattern("*://www.facebook.com");
        config.addAllowedOriginPattern("*://appleid.apple.com");
        config.addAllowedOriginPattern("*://wasp.audien.com");
        config.addAllowedOriginPattern("*://*.overdrive.com");
        config.addAllowedOriginPattern("*://cyberlibrary.dkyobobook.co.kr");
        config.addAllowedOriginPattern("*://*.bookers.life");

        setCommonConfig(config);
        setCorsRequestHeaderConfig(config);

        UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
        source.registerCorsConfiguration("/**",config);
        return source;
    }

    private void setCommonConfig(CorsConfiguration config) {
        // With credentials on, cross-origin requests may carry cookies and the Authorization
        // header.
        config.setAllowCredentials(true);
        // Only GET, POST and OPTIONS are allowed, so a preflight asking for PUT or DELETE is
        // refused.
        config.addAllowedMethod("GET");
        config.addAllowedMethod("POST");
        config.addAllowedMethod("OPTIONS");
        // The value is in seconds, so browsers may cache a preflight result for one hour.
        config.setMaxAge(3600L);
    }

    private void setCorsRequestHeaderConfig(CorsConfiguration config) {
        // The "*" value accepts any request header named in a preflight.
        config.addAllowedHeader("*");
        List<String> exposedHeaderList = new ArrayList<>();
        exposedHeaderList.add("Authorization");
        exposedHeaderList.add("Content-Transfer-Encoding");
        exposedHeaderList.add("Content-Disposition");
        exposedHeaderList.add("X-Requested-With");
        exposedHeaderList.add("X-XSRF-TOKEN");
        exposedHeaderList.add("X-Frame-Options");
        exposedHeaderList.add("Content-Type");
        // Browser scripts can read only these response headers beyond the CORS-safelisted ones.
        config.setExposedHeaders(exposedHeaderList);
    }
}
