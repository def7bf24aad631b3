/*
 * MockMvc tests of the dream box routes under /api/bbs/dream, run with sessions of users inserted
 * by UserRows. send posts JSON with a CSRF token. add creates a post with a captcha fetched for
 * the same session and returns the new board key parsed from the response body. replyKey reads a
 * board's reply key straight from the database. Each test makes its own posts with a unique title
 * from BoardRows.token(), so searches by title see only them.
 */
package com.spring.eco.domain.communication;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.support.BoardRows;
import com.spring.eco.support.UserRows;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The dream box: a user's post with replies, edited and deleted by its writer only.
 */
@SpringBootTest
@AutoConfigureMockMvc
class BoardDreamJobsTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    private ResultActions send(String path, MockHttpSession session, String json) throws Exception {
        // CSRF is added to every post, so a refusal here comes from the route's own checks, not
        // from the security filter.
        return mockMvc.perform(post("/api/bbs/dream" + path).session(session).with(csrf())
            .contentType(MediaType.APPLICATION_JSON).content(json));
    }

    private long add(MockHttpSession session, String title, String secret) throws Exception {
        // The captcha is fetched for the same session the post uses; the empty modify dates must
        // be accepted and are stored as NULL.
        String body = send("/add", session, "{\"dreamTitle\":\"" + title + "\",\"dreamContent\":\"작가가 되고 싶다\","
                + "\"dreamSecretYn\":\"" + secret + "\",\"dreamModifyYn\":\"N\",\"dreamModifyStart\":\"\",\"dreamModifyEnd\":\"\","
                + "\"captchaString\":\"" + BoardRows.captcha(mockMvc, session) + "\"}")
            .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // The add route answers with the new board key as a bare number.
        return Long.parseLong(body);
    }

    private long replyKey(long boardKey) {
        // Highest reply key of the board; each test has a single reply on the board when this is
        // read, so it is that reply.
        return jdbc.queryForObject("SELECT MAX(dream_reply_key) FROM dream_reply WHERE board_key = ?", Long.class, boardKey);
    }

    @Test
    void theWriterAddsRepliesEditsAndDeletes() throws Exception {
        MockHttpSession session = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));
        String title = BoardRows.token();
        long key = add(session, title, "N");
        assertThat(jdbc.queryForObject("SELECT dream_modify_start FROM dream WHERE board_key = ?", String.class, key)).isNull();

        send("/reply", session, "{\"boardKey\":" + key + ",\"dreamReplyContent\":\"첫 원고\"}").andExpect(status().isOk());
        long reply = replyKey(key);
        send("/reply/edit", session, "{\"boardKey\":" + key + ",\"dreamReplyKey\":" + reply + ",\"dreamReplyContent\":\"둘째 원고\"}")
            .andExpect(status().isOk());
        // A read with type "read" counts a view, so the first read shows 1 and marks the post as
        // the caller's own.
        mockMvc.perform(get("/api/bbs/dream/" + key).session(session).param("type", "read"))
            .andExpect(jsonPath("$.dreamTitle").value(title))
            .andExpect(jsonPath("$.dreamReplyList[*].dreamReplyContent", contains("둘째 원고")))
            .andExpect(jsonPath("$.dreamViewCount").value(1))
            .andExpect(jsonPath("$.myDream").value(true));

        // Each add or edit needs a fresh captcha for the session.
        send("/edit", session, "{\"boardKey\":" + key + ",\"dreamTitle\":\"" + title + "\",\"dreamContent\":\"썼다\","
                + "\"dreamSecretYn\":\"N\",\"dreamClearYn\":\"Y\",\"dreamClearDate\":\"2026-01-02\","
                + "\"captchaString\":\"" + BoardRows.captcha(mockMvc, session) + "\"}")
            .andExpect(status().isOk());
        // The list shows the clear flag as a text label instead of "Y", and marks the caller's own
        // post with myDreamBox "Y".
        mockMvc.perform(get("/api/bbs/dream").session(session).param("searchValue", title).param("checkMyDream", "Y"))
            .andExpect(jsonPath("$.listData[0].dreamClearYn").value("꿈 이룸"))
            .andExpect(jsonPath("$.listData[0].myDreamBox").value("Y"));
        mockMvc.perform(get("/api/bbs/dream").param("searchValue", title).param("searchType", "N"))
            .andExpect(jsonPath("$.pagination.totalCnt").value(0));

        send("/reply/del", session, "{\"boardKey\":" + key + ",\"dreamReplyKey\":" + reply + "}").andExpect(status().isOk());
        // A reply left in place shows that deleting the post removes its remaining replies too.
        send("/reply", session, "{\"boardKey\":" + key + ",\"dreamReplyContent\":\"남는 답글\"}").andExpect(status().isOk());
        send("/del", session, "{\"boardKey\":\"" + key + "\"}").andExpect(status().isOk());
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM dream_reply WHERE board_key = ?", Integer.class, key)).isZero();
        // After deletion a read answers 409 with the not-found message.
        mockMvc.perform(get("/api/bbs/dream/" + key))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("조회된 꿈보관통이 없습니다."));
    }

    @Test
    void anotherUserCannotWriteOnOrReadASecretPost() throws Exception {
        MockHttpSession session = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));
        MockHttpSession other = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));
        // The post is made secret so the read by the other user below is refused.
        long key = add(session, BoardRows.token(), "Y");
        send("/reply", session, "{\"boardKey\":" + key + ",\"dreamReplyContent\":\"원고\"}").andExpect(status().isOk());
        long reply = replyKey(key);

        // The other user's edit, reply, reply edit, reply delete and post delete are each refused
        // with 409.
        send("/edit", other, "{\"boardKey\":" + key + ",\"dreamTitle\":\"남의 것\",\"dreamContent\":\"x\",\"dreamSecretYn\":\"N\","
                + "\"dreamClearYn\":\"N\",\"captchaString\":\"" + BoardRows.captcha(mockMvc, other) + "\"}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("본인의 꿈보관통만 수정 가능합니다."));
        send("/reply", other, "{\"boardKey\":" + key + ",\"dreamReplyContent\":\"x\"}").andExpect(status().isConflict());
        send("/reply/edit", other, "{\"boardKey\":" + key + ",\"dreamReplyKey\":" + reply + ",\"dreamReplyContent\":\"x\"}")
            .andExpect(status().isConflict());
        send("/reply/del", other, "{\"boardKey\":" + key + ",\"dreamReplyKey\":" + reply + "}").andExpect(status().isConflict());
        send("/del", other, "{\"boardKey\":\"" + key + "\"}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("본인의 꿈보관통만 삭제 가능합니다."));

        // a refused read of a secret post counts no view
        mockMvc.perform(get("/api/bbs/dream/" + key).session(other).param("type", "read"))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("본인의 꿈보관통만 조회 가능합니다."));
        assertThat(jdbc.queryForObject("SELECT dream_view_count FROM dream WHERE board_key = ?", Long.class, key)).isZero();

        // A wrong captcha is a 400, while every refusal for a missing login or wrong writer here
        // is a 409.
        send("/add", session, "{\"dreamTitle\":\"t\",\"dreamContent\":\"c\",\"captchaString\":\"WRONG\"}")
            .andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.message").value("자동입력방지 문자가 일치하지 않습니다."));
        // Without a login the add is refused before the captcha is checked, since "x" was never
        // issued.
        send("/add", new MockHttpSession(), "{\"dreamTitle\":\"t\",\"dreamContent\":\"c\",\"captchaString\":\"x\"}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("로그인 후 이용해주세요."));
    }
}
