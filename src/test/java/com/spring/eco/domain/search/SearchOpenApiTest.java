/*
 * Covers open-API key applications: status, applying, reading the detail, deleting, field
 * validation, refusal of anonymous users and a repeated application. Sessions come from UserRows,
 * which inserts a user and builds a logged-in MockHttpSession for it. Every POST and DELETE adds a
 * CSRF token. The APPLICATION template is filled with an email and posted as JSON, and the
 * assertions then follow the state of that user's application across later requests in the same
 * session.
 */
package com.spring.eco.domain.search;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.spring.eco.support.UserRows;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Open-API key applications of a logged-in user, through the key service of the public-library
 * API stand-in (stubs/hosts/PublicLibApi).
 */
@SpringBootTest
@AutoConfigureMockMvc
class SearchOpenApiTest {

    /**
     * The JSON has a single %s, for appl_email. Every other field holds a fixed valid value, so
     * requests built from it differ only in the email.
     */
    private static final String APPLICATION = "{\"appl_er\":\"홍길동\",\"appl_email\":\"%s\",\"appl_cpn_nm\":\"경기도서관\","
        + "\"desc\":\"연구용\",\"tel1\":\"031\",\"tel2\":\"123\",\"tel3\":\"4567\"}";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void userAppliesSeesTheKeyAndDeletesTheApplication() throws Exception {
        // A newly inserted user has no application yet, so status answers the plain body false.
        MockHttpSession session = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));
        mockMvc.perform(get("/api/open-api/status").session(session)).andExpect(content().string("false"));

        String created = mockMvc.perform(post("/api/open-api").session(session).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content(String.format(APPLICATION, "hong@example.org")))
            .andExpect(status().isOk())
            .andExpect(jsonPath("$.code").value(200))
            .andReturn().getResponse().getContentAsString();
        // op_use_seq is read as an int from the create answer, so the detail call can be checked
        // against the same application.
        int seq = JsonPath.read(created, "$.data[0].op_use_seq");

        mockMvc.perform(get("/api/open-api/status").session(session)).andExpect(content().string("true"));
        // The detail answer echoes the stored email and reports the application as approved.
        mockMvc.perform(get("/api/open-api/detail").session(session))
            .andExpect(jsonPath("$.data[0].op_use_seq").value(seq))
            .andExpect(jsonPath("$.data[0].appl_email").value("hong@example.org"))
            .andExpect(jsonPath("$.data[0].stat_nm").value("승인"));

        // A successful delete answers the body 1, after which status returns to false.
        mockMvc.perform(delete("/api/open-api").session(session).with(csrf())).andExpect(content().string("1"));
        mockMvc.perform(get("/api/open-api/status").session(session)).andExpect(content().string("false"));
        // Deleting again with nothing stored answers 409 with a message rather than 0.
        mockMvc.perform(delete("/api/open-api").session(session).with(csrf()))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("신청한 OpenAPI가 없습니다."));
    }

    @Test
    void anonymousUserIsRefusedAndGetsStatusFalse() throws Exception {
        // Without a session, apply, detail and delete each answer 401. Status instead answers
        // false rather than an error.
        mockMvc.perform(post("/api/open-api").with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content(String.format(APPLICATION, "anon@example.org")))
            .andExpect(status().isUnauthorized());
        mockMvc.perform(get("/api/open-api/detail")).andExpect(status().isUnauthorized());
        mockMvc.perform(delete("/api/open-api").with(csrf())).andExpect(status().isUnauthorized());
        mockMvc.perform(get("/api/open-api/status")).andExpect(content().string("false"));
    }

    @Test
    void badApplicationIsRefusedFieldByField() throws Exception {
        MockHttpSession session = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));
        // The body breaks four rules at once: a malformed email, an empty company name, a
        // four-digit tel1 and a five-digit tel3. The errors name the Java properties (applEmail,
        // applCpnNm), not the JSON keys, and may come in any order. The empty tel2 and the missing
        // desc are not reported.
        mockMvc.perform(post("/api/open-api").session(session).with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"appl_er\":\"홍길동\",\"appl_email\":\"not-mail\",\"appl_cpn_nm\":\"\",\"tel1\":\"0311\",\"tel2\":\"\",\"tel3\":\"45678\"}"))
            .andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.fieldErrors[*].field", containsInAnyOrder("applEmail", "applCpnNm", "tel1", "tel3")));
        // A refused application stores nothing, so status stays false.
        mockMvc.perform(get("/api/open-api/status").session(session)).andExpect(content().string("false"));
    }

    @Test
    void secondApplicationReplacesTheFirst() throws Exception {
        String id = UserRows.insert(jdbc);
        MockHttpSession session = UserRows.loggedIn(jdbc, id);
        // Both applications use the same user and session, and each must answer 200.
        for (String mail : new String[] {"first@example.org", "second@example.org"}) {
            mockMvc.perform(post("/api/open-api").session(session).with(csrf())
                    .contentType(MediaType.APPLICATION_JSON).content(String.format(APPLICATION, mail)))
                .andExpect(status().isOk());
        }
        mockMvc.perform(get("/api/open-api/detail").session(session))
            .andExpect(jsonPath("$.data[0].appl_email").value("second@example.org"));
        // Counting the cb_open_api_user rows for the user's key proves that the second application
        // replaced the first instead of adding a row.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cb_open_api_user WHERE user_key = ?", Integer.class,
            UserRows.key(jdbc, id))).isEqualTo(1);
    }
}
