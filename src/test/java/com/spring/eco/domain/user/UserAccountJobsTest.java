/*
 * Exercises the account endpoints of signed-out and signed-in users. Each test inserts its own
 * user through UserRows and, where it needs a member, takes a logged-in session from
 * UserRows.loggedIn. POSTs carry a CSRF token, and changes are then confirmed by reading the
 * database through JdbcTemplate. A GreenMail SMTP server on port 3025 receives the application's
 * mail, so sent messages can be read back.
 */
package com.spring.eco.domain.user;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.spring.eco.domain.user.model.code.SNS;
import com.spring.eco.global.utils.captcha.SimpleCaptchaUtil;
import com.spring.eco.global.utils.spring.SessionUtil;
import com.spring.eco.support.UserRows;

import javax.servlet.http.Cookie;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * spring.mail.port 3025 matches the SMTP port of GreenMail's ServerSetupTest.SMTP, so the
 * application's mail reaches mailServer.
 */
@SpringBootTest(properties = "spring.mail.port=3025")
@AutoConfigureMockMvc
class UserAccountJobsTest {

    @RegisterExtension
    static GreenMailExtension mailServer = new GreenMailExtension(ServerSetupTest.SMTP);

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * An existing id answers Y, an unknown id N, and an empty id or "Bad!" fails validation with
     * 400.
     */
    @Test
    void checkIdAnswersDuplicatesAndTheValidatorMessages() throws Exception {
        String id = UserRows.insert(jdbc);
        mockMvc.perform(get("/api/users/check-id").param("cbUserId", id))
            .andExpect(jsonPath("$.duplicateYn").value("Y"));
        // Appending "x" gives an id no row holds.
        mockMvc.perform(get("/api/users/check-id").param("cbUserId", id + "x"))
            .andExpect(jsonPath("$.duplicateYn").value("N"));
        mockMvc.perform(get("/api/users/check-id").param("cbUserId", ""))
            .andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.fieldErrors[0].reason").value("아이디를 입력해주세요."));
        mockMvc.perform(get("/api/users/check-id").param("cbUserId", "Bad!"))
            .andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.fieldErrors[0].field").value("cbUserId"));
    }

    /**
     * A matching name and email sends exactly one mail containing the id; a non-matching email
     * gives 404 and raises the session's email failure count.
     */
    @Test
    void findIdByEmailMailsTheIdOrCountsAFailure() throws Exception {
        String id = UserRows.insert(jdbc);
        MockHttpSession session = new MockHttpSession();
        mockMvc.perform(post("/api/users/find-id/by-email").session(session).with(csrf())
                .param("cbUserName", UserRows.NAME).param("cbUserEmail", id + "@example.org"))
            .andExpect(status().isOk());
        // Looks up mail by recipient address; the inserted user's email is the id at example.org.
        MimeMessage[] mails = mailServer.getReceivedMessagesForDomain(id + "@example.org");
        assertThat(mails).hasSize(1);
        assertThat(GreenMailUtil.getBody(mails[0])).isNotEmpty();
        // The raw MIME stream is decoded as UTF-8 and must contain the id.
        assertThat(new String(mails[0].getInputStream().readAllBytes(), "UTF-8")).contains(id);

        mockMvc.perform(post("/api/users/find-id/by-email").session(session).with(csrf())
                .param("cbUserName", UserRows.NAME).param("cbUserEmail", "nobody-" + id + "@example.org"))
            .andExpect(status().isNotFound())
            .andExpect(jsonPath("$.message").value("일치하는 회원정보를 찾을 수 없습니다."));
        // The failure count is read through SessionUtil from the same session the request used;
        // one miss gives 1.
        assertThat(SessionUtil.getFindIdFailCountByEmail(session)).isEqualTo(1);
    }

    /**
     * Wrong ids raise the find-password failure count. The right id, name and phone sets a new
     * hash and the reset flag, and queues a message with the id.
     */
    @Test
    void findPwByPhoneQueuesATalkAndSetsATemporaryPassword() throws Exception {
        String id = UserRows.insert(jdbc);
        String phone = UserRows.phone(jdbc, id);
        String oldHash = UserRows.column(jdbc, id, "cb_hash_pw");
        MockHttpSession session = new MockHttpSession();

        // a wrong id counts on the find-password counter
        mockMvc.perform(post("/api/users/find-pw/by-phone").session(session).with(csrf())
                .param("cbUserId", id + "x").param("cbUserName", UserRows.NAME).param("cbPhoneNum", phone)
                .param("cbAgeLimitYn", "N"))
            .andExpect(status().isNotFound());
        // Password and id lookups keep separate counters: this miss raises only the password one.
        assertThat(SessionUtil.getFindPwFailCountByPhone(session)).isEqualTo(1);
        assertThat(SessionUtil.getFindIdFailCountByPhone(session)).isZero();
        // a new session (the cookie dropped) goes on with the same count
        mockMvc.perform(post("/api/users/find-pw/by-phone").session(new MockHttpSession()).with(csrf())
                .param("cbUserId", id + "y").param("cbUserName", UserRows.NAME).param("cbPhoneNum", phone)
                .param("cbAgeLimitYn", "N"))
            .andExpect(status().isNotFound());
        // The second miss was sent on a fresh session, yet the count read from the first session
        // is 2.
        assertThat(SessionUtil.getFindPwFailCountByPhone(session)).isEqualTo(2);

        // The right id, name and phone on the same session succeed.
        mockMvc.perform(post("/api/users/find-pw/by-phone").session(session).with(csrf())
                .param("cbUserId", id).param("cbUserName", UserRows.NAME).param("cbPhoneNum", phone)
                .param("cbAgeLimitYn", "N"))
            .andExpect(status().isOk());
        // The old hash is compared because the temporary password itself is never shown here.
        assertThat(UserRows.column(jdbc, id, "cb_hash_pw")).isNotEqualTo(oldHash);
        assertThat(UserRows.column(jdbc, id, "cb_pw_reset_yn")).isEqualTo("Y");
        String message = jdbc.queryForObject("SELECT talk_message FROM vsc_alim_talk WHERE receiver_phone = ?"
            + " ORDER BY msg_key DESC LIMIT 1", String.class, phone);
        assertThat(message).contains(id);
    }

    /**
     * check-pw answers Y or N, a member with cb_pw_reset_yn set is kept on the change page, and
     * the change needs a captcha that matches the session.
     */
    @Test
    void loggedInUserChecksAndChangesThePasswordBehindTheCaptcha() throws Exception {
        String id = UserRows.insert(jdbc);
        MockHttpSession session = UserRows.loggedIn(jdbc, id);
        mockMvc.perform(post("/api/users/check-pw").session(session).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"cbUserPw\":\"" + UserRows.PASSWORD + "\"}"))
            .andExpect(jsonPath("$.validYn").value("Y"));
        mockMvc.perform(post("/api/users/check-pw").session(session).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"cbUserPw\":\"wrong-1A!\"}"))
            .andExpect(jsonPath("$.validYn").value("N"));

        // a member whose password was reset is held on the change page until the change
        jdbc.update("UPDATE cb_user SET cb_pw_reset_yn = 'Y' WHERE cb_user_id = ?", id);
        // A fresh logged-in session is taken after the flag is set.
        session = UserRows.loggedIn(jdbc, id);
        // type=f in the redirect marks the forced change.
        mockMvc.perform(get("/page/main").session(session))
            .andExpect(redirectedUrl("/page/users/change-password?type=f"));
        String body = "{\"cbUserPw\":\"" + UserRows.PASSWORD + "\",\"cbUserNewPw\":\"N3w-secret!\",\"captcha\":\"ABCDE\"}";
        // The session captcha ZZZZZ differs from the body's ABCDE, so the change is refused with
        // 400 and the hash stays as it was.
        session.setAttribute(SimpleCaptchaUtil.CAPTCHA_SESSION_KEY, "ZZZZZ");
        mockMvc.perform(post("/api/users/edit/change-pw").session(session).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content(body))
            .andExpect(status().isBadRequest());
        // Equality with petra_hash of the plain text holds only if the database hash is
        // deterministic for the same input.
        assertThat(UserRows.column(jdbc, id, "cb_hash_pw")).isEqualTo(hash(UserRows.PASSWORD));

        // Now the session captcha matches the body's, so the same body succeeds.
        session.setAttribute(SimpleCaptchaUtil.CAPTCHA_SESSION_KEY, "ABCDE");
        mockMvc.perform(post("/api/users/edit/change-pw").session(session).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content(body))
            .andExpect(status().isOk());
        assertThat(UserRows.column(jdbc, id, "cb_hash_pw")).isEqualTo(hash("N3w-secret!"));
        // After the change, the main page renders with 200 instead of redirecting.
        mockMvc.perform(get("/page/main").session(session)).andExpect(status().isOk());
    }

    /**
     * Linking succeeds only for the snsUniqValue held in the session; the link list then shows
     * NAVER as Y and KAKAO as N, and unlinking deletes every sns row of the user.
     */
    @Test
    void loggedInUserLinksAndUnlinksAnSnsAccount() throws Exception {
        String id = UserRows.insert(jdbc);
        long key = UserRows.key(jdbc, id);
        MockHttpSession session = UserRows.loggedIn(jdbc, id);
        // the id that the provider's profile at /result left in the session is linked, no other
        SessionUtil.setSnsId(session, SNS.NAVER, "naver-" + id);
        // A value that differs from the session's NAVER id is rejected with 401.
        mockMvc.perform(post("/api/users/edit/sns/naver").session(session).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"snsUniqValue\":\"naver-other-" + id + "\"}"))
            .andExpect(status().isUnauthorized());
        mockMvc.perform(post("/api/users/edit/sns/naver").session(session).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"snsUniqValue\":\"naver-" + id + "\"}"))
            .andExpect(status().isOk());
        // The link is stored per user key and sns_type.
        assertThat(jdbc.queryForObject("SELECT sns_id FROM cb_user_sns WHERE cb_user_key = ? AND sns_type = 'NAVER'",
            String.class, key)).isEqualTo("naver-" + id);
        mockMvc.perform(get("/api/users/edit/sns").session(session))
            .andExpect(jsonPath("$[?(@.snsCode == 'NAVER')].snsLinkYn").value("Y"))
            .andExpect(jsonPath("$[?(@.snsCode == 'KAKAO')].snsLinkYn").value("N"));

        mockMvc.perform(post("/api/users/edit/sns/naver/unlink").session(session).with(csrf()))
            .andExpect(status().isOk());
        // Counts all sns rows for the key, not only NAVER ones, and expects zero.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cb_user_sns WHERE cb_user_key = ?", Integer.class, key)).isZero();
    }

    /**
     * Reagreeing, editing the email and withdrawing each change the user row, and the withdrawal
     * leaves at least one update-log row.
     */
    @Test
    void loggedInUserReagreesEditsAndWithdraws() throws Exception {
        String id = UserRows.insert(jdbc);
        MockHttpSession session = UserRows.loggedIn(jdbc, id);
        // Setting the flag to N first makes the reagree call produce a visible change.
        jdbc.update("UPDATE cb_user SET cb_agree_yn = 'N' WHERE cb_user_id = ?", id);
        mockMvc.perform(post("/api/users/edit/reagree").session(session).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"agreeYn\":\"Y\"}"))
            .andExpect(status().isOk());
        assertThat(UserRows.column(jdbc, id, "cb_agree_yn")).isEqualTo("Y");

        mockMvc.perform(post("/api/users/edit/modify").session(session).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"cbUserEmail\":\"new-" + id + "@example.org\"}"))
            .andExpect(status().isOk());
        // The email is stored encrypted, so the column is read through petra_decrypt in the query.
        assertThat(UserRows.column(jdbc, id, "petra_decrypt(cb_user_email)")).isEqualTo("new-" + id + "@example.org");

        mockMvc.perform(post("/api/users/edit/withdraw").session(session).with(csrf())
                .contentType(MediaType.APPLICATION_JSON)
                .content("{\"cbUserId\":\"" + id + "\",\"cbUserPw\":\"" + UserRows.PASSWORD + "\"}"))
            .andExpect(status().isOk());
        // Withdrawal keeps the row but marks user_status_code as DEL.
        assertThat(UserRows.column(jdbc, id, "user_status_code")).isEqualTo("DEL");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cb_user_update_log WHERE user_id = ?", Integer.class, id))
            .isPositive();
    }

    /**
     * Logging out with the auto-login cookie present must null auto_login_uuid on the user row.
     */
    @Test
    void logoutClearsTheAutoLoginToken() throws Exception {
        String id = UserRows.insert(jdbc);
        jdbc.update("UPDATE cb_user SET auto_login_uuid = 'token-of-" + id + "' WHERE cb_user_id = ?", id);
        MockHttpSession session = UserRows.loggedIn(jdbc, id);
        mockMvc.perform(get("/page/main").session(session)).andExpect(status().isOk());
        // The curautologin cookie is sent because the clearing applies to auto-login; its value is
        // not checked against the stored token.
        mockMvc.perform(post("/page/logout").session(session).with(csrf()).cookie(new Cookie("curautologin", "x")))
            .andExpect(redirectedUrl("/page/main"));
        assertThat(UserRows.column(jdbc, id, "auto_login_uuid")).isNull();
    }

    /**
     * Each public and member page must render with 200 and HTML. Signing up while logged in
     * redirects to the main page.
     */
    @Test
    void accountPagesRender() throws Exception {
        // Public pages need no session; the email template pages render as plain pages too.
        String[] pages = {"/page/users/signinf", "/page/users/find-id", "/page/users/find-id1", "/page/users/find-id2",
            "/page/users/find-pw", "/page/users/find-pw1", "/page/users/find-pw2", "/page/email/template/find-id",
            "/page/email/template/find-pw", "/page/email/template/test"};
        for (String page : pages) {
            mockMvc.perform(get(page)).andExpect(status().isOk()).andExpect(result ->
                assertThat(result.getResponse().getContentAsString()).contains("<html"));
        }
        String id = UserRows.insert(jdbc);
        MockHttpSession session = UserRows.loggedIn(jdbc, id);
        // These pages are requested with the logged-in session of a freshly inserted user.
        for (String page : new String[] {"/page/users/check-password", "/page/users/change-password",
            "/page/users/private-agree"}) {
            mockMvc.perform(get(page).session(session)).andExpect(status().isOk())
                .andExpect(result -> assertThat(result.getResponse().getContentAsString()).contains("<html"));
        }
        // Step 2 of sign-up renders when agreeYn is Y.
        mockMvc.perform(get("/page/users/signup/step2").param("agreeYn", "Y")).andExpect(status().isOk());
        mockMvc.perform(get("/page/users/signup").session(session)).andExpect(redirectedUrl("/page/main"));
    }

    /**
     * Hashes through the database's own petra_hash, so the comparison uses the same function as
     * the stored cb_hash_pw.
     */
    private String hash(String plain) {
        return jdbc.queryForObject("SELECT petra_hash(?)", String.class, plain);
    }
}
