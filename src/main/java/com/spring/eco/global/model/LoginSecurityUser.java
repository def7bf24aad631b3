package com.spring.eco.global.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * Security 로그인 회원 객체 ( Spring Security 용 )
 *
 */
public class LoginSecurityUser extends User {

    /**
     * 로그인 회원 객체
     */
    private final LoginUser loginUser;

    /**
     * 생성자
     * @param loginUser 로그인 회원 객체
     */
    public LoginSecurityUser(LoginUser loginUser) {
        // Spring's User rejects a null or empty user name and a null password, so this constructor
        // fails if LoginUser has none.
        super(loginUser.getUserName(), loginUser.getSimpleHashPw(), defaultAuthority());
        this.loginUser = loginUser;
    }


    /**
     * 기본 권한
     * @return ROLE_USER 권한 목록
     */
    private static Collection<? extends GrantedAuthority> defaultAuthority() {
        // Every user gets exactly one authority. The ROLE_ prefix is what hasRole("USER") checks
        // against.
        SimpleGrantedAuthority authority = new SimpleGrantedAuthority("ROLE_USER");
        List<SimpleGrantedAuthority> roles = new ArrayList<>();
        roles.add(authority);
        return roles;
    }

    /**
     * Getter - loginUser
     * @return 로그인 회원 객체
     */
    public LoginUser getLoginUser() {
        return loginUser;
    }
}
