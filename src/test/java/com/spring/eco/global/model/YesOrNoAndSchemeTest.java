/*
 * Pins the string lookups of two enums: YesOrNo.find accepts the single letters Y and N in either
 * case and returns null for null or longer words, and Scheme.of matches http or https ignoring
 * case and returns null for any other scheme or null.
 */
package com.spring.eco.global.model;

import static org.assertj.core.api.Assertions.assertThat;

import com.spring.eco.global.infra.restapi.model.Scheme;

import org.junit.jupiter.api.Test;

class YesOrNoAndSchemeTest {

    @Test
    void yesOrNoFindsOnlyYAndN() {
        assertThat(YesOrNo.find("Y")).isEqualTo(YesOrNo.YES);
        assertThat(YesOrNo.find("n")).isEqualTo(YesOrNo.NO);
        assertThat(YesOrNo.find(null)).isNull();
        assertThat(YesOrNo.find("YES")).isNull();
        assertThat(YesOrNo.YES.value()).isEqualTo("Y");
    }

    @Test
    void schemeOfIgnoresCaseAndRefusesOthers() {
        assertThat(Scheme.of("HTTPS")).isEqualTo(Scheme.HTTPS);
        assertThat(Scheme.of("http")).isEqualTo(Scheme.HTTP);
        assertThat(Scheme.of("ftp")).isNull();
        assertThat(Scheme.of(null)).isNull();
        assertThat(Scheme.HTTPS.getScheme()).isEqualTo("https");
    }
}
