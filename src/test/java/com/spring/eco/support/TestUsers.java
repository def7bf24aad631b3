/*
 * Builds a Spring Security authentication for a logged-in user without touching the database. A
 * Spec holds the flags that the pending-action checks read, and build turns them into a
 * LoginSessionUser. token then wraps that in LoginUser and LoginSecurityUser, with the user's
 * authorities and null credentials. Each Spec setter changes one field and returns the same Spec,
 * so calls chain, and the last call wins for a field.
 */
package com.spring.eco.support;

import com.spring.eco.global.model.LoginSecurityUser;
import com.spring.eco.global.model.LoginSessionUser;
import com.spring.eco.global.model.LoginUser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;

/**
 * Session users as the login code stores them, and the authentication the security chain makes of
 * them.
 */
public final class TestUsers {

    /**
     * Pattern of the password-change and login time strings handed to the session user.
     */
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd HHmmss");

    private TestUsers() {
    }

    /** a level-1 user with recent password change and terms agreement, nothing pending */
    public static Spec builder() {
        return new Spec();
    }

    public static UsernamePasswordAuthenticationToken token(Spec spec) {
        LoginSecurityUser user = new LoginSecurityUser(LoginUser.of(spec.build()));
        return new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities());
    }

    public static final class Spec {
        String levelCode = "LV1";
        String passwordReset = "N";
        String managerReset = "N";
        /**
         * One day old by default so the old-password check is not triggered; oldPassword moves it
         * 200 days back.
         */
        LocalDateTime passwordChanged = LocalDateTime.now().minusDays(1);
        String agreed = "Y";

        public Spec level(String code) {
            this.levelCode = code;
            return this;
        }

        public Spec passwordReset() {
            this.passwordReset = "Y";
            return this;
        }

        public Spec managerReset() {
            this.managerReset = "Y";
            return this;
        }

        public Spec oldPassword() {
            this.passwordChanged = LocalDateTime.now().minusDays(200);
            return this;
        }

        public Spec notAgreed() {
            this.agreed = "N";
            return this;
        }

        LoginSessionUser build() {
            String now = LocalDateTime.now().format(FORMAT);
            // The arguments are positional. Besides the current time, only the level, the two
            // reset flags, the change date and the agreement vary; the rest are the same for every
            // test user.
            return new LoginSessionUser.Builder(1L, "독자", "reader01", levelCode, "N", "Y", "N",
                passwordReset, managerReset, passwordChanged.format(FORMAT), agreed, now, "OK", "N").build();
        }
    }
}
