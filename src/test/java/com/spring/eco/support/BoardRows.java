package com.spring.eco.support;

import com.spring.eco.global.utils.captcha.SimpleCaptchaUtil;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * Board rows inserted as staff would write them, and the 자동입력 방지문자 answer of a session.
 */
public final class BoardRows {

    private BoardRows() {
    }

    /** a word no other row holds, to find this run's rows by keyword */
    public static String token() {
        return "T" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /** runs the insert and returns the generated key */
    public static long insert(JdbcTemplate jdbc, String sql, Object... args) {
        KeyHolder keys = new GeneratedKeyHolder();
        jdbc.update(con -> {
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, keys);
        return keys.getKey().longValue();
    }

    /** a board row of the category (BC01..BC05) written by staff */
    public static long board(JdbcTemplate jdbc, String boardCategoryCode) {
        return insert(jdbc, "INSERT INTO board (board_category_code, board_reg_id) VALUES (?, 'admin')", boardCategoryCode);
    }

    public static void file(JdbcTemplate jdbc, long boardKey, String name) {
        jdbc.update("INSERT INTO board_file (board_key, board_file_name, board_file_uuid, board_file_extension, board_file_size)"
                + " VALUES (?, ?, ?, 'pdf', 10)", boardKey, name, UUID.randomUUID().toString());
    }

    /** draws a 자동입력 방지문자 image for the session and returns its answer */
    public static String captcha(MockMvc mockMvc, MockHttpSession session) throws Exception {
        mockMvc.perform(get("/common/captcha").session(session));
        return (String) session.getAttribute(SimpleCaptchaUtil.CAPTCHA_SESSION_KEY);
    }
}
