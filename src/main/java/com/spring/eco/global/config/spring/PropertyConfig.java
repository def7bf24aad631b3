/*
 * Registers a CustomProperty filled from the settings under the custom prefix, and a RestTemplate
 * made by Spring Boot's builder so that it carries Boot's configured converters and customizers.
 */
package com.spring.eco.global.config.spring;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class PropertyConfig {

    @Bean
    @ConfigurationProperties(prefix = "custom")
    public CustomProperty customProperty() {
        return new CustomProperty();
    }

    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder builder) {
        return builder.build();
    }
}
