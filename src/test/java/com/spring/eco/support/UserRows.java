/*
 * Creates real user rows for tests that go through the database, and the session a login would
 * leave for them. insert writes a unique user through the database's petra_hash and petra_encrypt
 * functions. Personal columns therefore have to be read through petra_decrypt, as phone does.
 * loggedIn reads the generated key back from the row, so the row must be inserted first. It then
 * stores a LoginSessionUser in a new session.
 */
package com.spring.eco.support;

import com.spring.eco.domain.user.model.user.UserVo;
import com.spring.eco.global.model.LoginSessionUser;

import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

/**
 * Users inserted into the database as staff would (personal columns encrypted by the database),
 * and the session that a log-in leaves for them.
 */
public final class UserRows {

    public static final String PASSWORD = "Passw0rd!";
    public static final String NAME = "홍길동";

    private UserRows() {
    }

    /** a new adult user with a unique id, e-mail and phone number; returns the id */
    public static String insert(JdbcTemplate jdbc) {
        // Eight hex characters of a random UUID keep the id, e-mail and phone number apart between
        // runs.
        String suffix = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        String id = "u" + suffix;
        // The suffix's hash is reduced below 100,000,000 and zero-padded to eight digits after
        // 010. For example, hash 123 gives 01000000123.
        String phone = "010" + String.format("%08d", Math.abs(suffix.hashCode()) % 100_000_000);
        jdbc.update("INSERT INTO cb_user (cb_user_id, cb_hash_pw, cb_user_email, cb_phone_num, cb_user_name, cb_user_birth,"
                + " cb_level_code, cb_agree_yn, cb_agree_date, cb_pw_update_date, cb_age_limit_yn, cb_auth_me_yn)"
                + " VALUES (?, petra_hash(?), petra_encrypt(?), petra_encrypt(?), petra_encrypt(?), '19900101', 'LV1', 'Y',"
                + " NOW(), NOW(), 'N', 'Y')", id, PASSWORD, id + "@example.org", phone, NAME);
        // Set after the insert because the generated cb_user_key exists only once the row does.
        // Key 15 gives 900000015.
        jdbc.update("UPDATE cb_user SET cb_new_user_key = cb_user_key + 900000000 WHERE cb_user_id = ?", id);
        return id;
    }

    public static long key(JdbcTemplate jdbc, String id) {
        return jdbc.queryForObject("SELECT cb_user_key FROM cb_user WHERE cb_user_id = ?", Long.class, id);
    }

    public static String phone(JdbcTemplate jdbc, String id) {
        return jdbc.queryForObject("SELECT petra_decrypt(cb_phone_num) FROM cb_user WHERE cb_user_id = ?", String.class, id);
    }

    public static String column(JdbcTemplate jdbc, String id, String column) {
        return jdbc.queryForObject("SELECT " + column + " FROM cb_user WHERE cb_user_id = ?", String.class, id);
    }

    /** the session a log-in leaves: the login check filter turns it into the authentication */
    public static MockHttpSession loggedIn(JdbcTemplate jdbc, String id) {
        // Key, id, name and level match the inserted row. The agreement and password dates are set
        // to the current time.
        UserVo user = new UserVo();
        user.setCbUserKey(key(jdbc, id));
        user.setCbUserId(id);
        user.setCbUserName(NAME);
        user.setCbLevelCode("LV1");
        user.setCbAgeLimitYn("N");
        user.setCbAuthMeYn("Y");
        user.setCbAgreeYn("Y");
        user.setCbAgreeDate(new java.util.Date());
        user.setCbPwUpdateDate(new java.util.Date());
        // Read from the row, so a test that changes cb_pw_reset_yn before calling this sees the
        // change in the session.
        user.setCbPwResetYn(column(jdbc, id, "cb_pw_reset_yn"));
        user.setUserStatusCode("OK");
        MockHttpSession session = new MockHttpSession();
        session.setAttribute("_LOGIN_USER", LoginSessionUser.of(user));
        return session;
    }
}
