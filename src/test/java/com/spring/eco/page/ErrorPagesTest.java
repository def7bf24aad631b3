/*
 * Checks the error answers through a server started on a random port, using real HTTP. Unknown
 * /api paths must get a JSON body with status 404, and unknown /page paths must get the HTML error
 * page with 404. The SSO error endpoint must echo back the code and message it was posted.
 */
package com.spring.eco.page;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * The error dispatch needs a real servlet container.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ErrorPagesTest {

    /**
     * Bound to the random port, so relative URLs reach the running server.
     */
    @Autowired
    private TestRestTemplate restTemplate;

    @Test
    void unknownApiAnswersJson404() {
        ResponseEntity<String> response = restTemplate.getForEntity("/api/nope", String.class);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(response.getHeaders().getContentType()).isEqualTo(MediaType.APPLICATION_JSON);
        assertThat(response.getBody()).contains("\"status\":404");
    }

    @Test
    void unknownPageAnswersTheErrorPage() {
        ResponseEntity<String> response = restTemplate.getForEntity("/page/nope", String.class);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(response.getBody()).contains("요청하신 페이지를 찾을 수 없습니다.");
    }

    @Test
    void ssoErrorPostShowsTheSiteCode() {
        // The code and message travel as query parameters on a POST with no body and no CSRF
        // token, so the endpoint must accept posts from outside.
        ResponseEntity<String> response = restTemplate.postForEntity("/sso/error?ecode=SSO01&emessage=expired", null, String.class);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(response.getBody()).contains("SSO01").contains("expired");
    }
}
