/*
 * Pairs a URI pattern with the user levels that may request it.
 */
package com.spring.eco.global.config.security.model;

import com.spring.eco.domain.user.model.code.UserLevel;

import lombok.NonNull;

/**
 * Spring Security Authentication 용도의 사용자 요청 URI별 필요한 권한을 담은 모델
 *
 */
public class UserRoleByURI {
    private final String requiredAuthURIPattern;
    private final UserLevel[] userLevels;

    public UserRoleByURI(@NonNull String requiredAuthURIPattern, @NonNull UserLevel ...userLevels) {
        this.userLevels = userLevels;
        this.requiredAuthURIPattern = requiredAuthURIPattern;
    }

    public String getRequiredAuthURIPattern() {
        return this.requiredAuthURIPattern;
    }

    public UserLevel[] getUserLevels() {
        return this.userLevels;
    }
}
