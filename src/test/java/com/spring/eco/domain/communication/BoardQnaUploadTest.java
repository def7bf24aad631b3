/*
 * Sends one Q&A question with a 2 MB attachment over real HTTP to a server on a random port, so
 * the container's multipart size limits apply as they would in service. It creates a session in
 * the running Tomcat directly, puts a logged-in user and a known captcha answer into it, and sends
 * its id as the JSESSIONID cookie. The stored file size is then read back from the database.
 */
package com.spring.eco.domain.communication;

import static org.assertj.core.api.Assertions.assertThat;

import com.spring.eco.global.utils.captcha.SimpleCaptchaUtil;
import com.spring.eco.support.BoardRows;
import com.spring.eco.support.UserRows;

import org.apache.catalina.Context;
import org.apache.catalina.Session;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.embedded.tomcat.TomcatWebServer;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * A Q&A question with an ordinary document over 1 MB, over HTTP: the container's multipart limits
 * apply to a real request only, not to MockMvc (whose csrf() also changes the shared filter, so
 * this class keeps a server of its own).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BoardQnaUploadTest {

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private ServletWebServerApplicationContext server;

    @Test
    void aDocumentOverOneMegabyteIsStoredWithItsQuestion() {
        // a session of the running server as a log-in and a drawn captcha leave it
        Context context = (Context) ((TomcatWebServer) server.getWebServer()).getTomcat().getHost().findChildren()[0];
        // The first child of the host is the application's context; a session created through its
        // manager has an id the server will accept from a cookie.
        Session session = context.getManager().createSession(null);
        session.getSession().setAttribute("_LOGIN_USER",
                UserRows.loggedIn(jdbc, UserRows.insert(jdbc)).getAttribute("_LOGIN_USER"));
        // Writing the answer straight into the session lets the form send the same fixed value
        // without drawing a captcha image.
        session.getSession().setAttribute(SimpleCaptchaUtil.CAPTCHA_SESSION_KEY, "ABCDE");
        String title = BoardRows.token();
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("spCategoryCode", "SP01");
        form.add("qnaQuestionTitle", title);
        form.add("qnaQuestionContent", "본문");
        form.add("qnaSecretYn", "N");
        form.add("captchaString", "ABCDE");
        // 2 << 20 is 2,097,152 bytes, or 2 MiB, above 1 MB; getFilename is overridden because the
        // multipart part needs a file name, and .pdf is an allowed type.
        form.add("qnaFiles", new ByteArrayResource(new byte[2 << 20]) {
            @Override
            public String getFilename() {
                return "report.pdf";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // The same value in the XSRF-TOKEN cookie and the X-XSRF-TOKEN header is what the CSRF
        // check compares here, since MockMvc's csrf() is not available over HTTP.
        headers.add(HttpHeaders.COOKIE, "JSESSIONID=" + session.getId() + "; XSRF-TOKEN=x1");
        headers.add("X-XSRF-TOKEN", "x1");

        ResponseEntity<String> answer = rest.postForEntity("/api/bbs/qna", new HttpEntity<>(form, headers), String.class);
        // as() puts the response body in the failure message, so a refusal shows its reason.
        assertThat(answer.getStatusCodeValue()).as(answer.getBody()).isEqualTo(200);
        // The stored size must equal all 2,097,152 bytes, showing the whole file arrived.
        assertThat(jdbc.queryForObject("SELECT f.board_file_size FROM board_file f JOIN qna q ON q.board_key = f.board_key"
                + " WHERE q.qna_question_title = ?", Long.class, title)).isEqualTo(2 << 20);
    }
}
