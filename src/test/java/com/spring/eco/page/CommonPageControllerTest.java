/*
 * Renders the shared page fragments and the login page through MockMvc, then checks their HTML and
 * model. The login tests show how four inputs change what the login controller puts in the model
 * or whether it redirects: the saved-id cookie, the expire flag, the Referer header and an
 * existing authentication. The saved-id cookie is made by CookieUtil, so its value is in the form
 * the controller reads back.
 */
package com.spring.eco.page;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.authentication;

import com.spring.eco.global.utils.spring.CookieUtil;
import com.spring.eco.support.TestUsers;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.ResponseCookie;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class CommonPageControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void commonPagesRender() throws Exception {
        // Each pair is a path and a piece of markup its template must contain. A 200 status alone
        // would also pass for an empty body.
        String[][] pages = {
            {"/page/head", "<title>"},
            {"/page/header", "<header>"},
            {"/page/footer", "<footer>"},
            {"/page/popup", "window.close()"},
            {"/page/chaum", "/api/chaum/token"},
            {"/page/test/tracer", "Tracer test"},
            {"/page/test/monitoring", "Monitoring"}
        };
        for (String[] page : pages) {
            mockMvc.perform(get(page[0]))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString(page[1])));
        }
    }

    @Test
    void mainPageLinksTheEbookDomainFromTheSetting() throws Exception {
        // The link target comes from a setting, so this host and port must match the e-book domain
        // in the test configuration.
        mockMvc.perform(get("/page/main"))
            .andExpect(status().isOk())
            .andExpect(content().string(containsString("href=\"http://127.0.0.1:9302\"")));
    }

    @Test
    void loginPageShowsTheSavedIdFromItsCookie() throws Exception {
        // The value comes from the same util the portal uses, because a raw cookie value is not
        // accepted, as the next test shows.
        ResponseCookie saved = CookieUtil.createSaveIdCookie("reader01", 3600, "");
        mockMvc.perform(get("/page/login").cookie(new Cookie(saved.getName(), saved.getValue())))
            .andExpect(status().isOk())
            .andExpect(model().attribute("savedId", "reader01"))
            .andExpect(content().string(containsString("value=\"reader01\"")));
    }

    @Test
    void loginPageRules() throws Exception {
        // a forged saved-id cookie fills nothing; an expired session shows its message
        mockMvc.perform(get("/page/login").param("expire", "Y").cookie(new Cookie("cyberusersaveid", "forged")))
            .andExpect(model().attributeDoesNotExist("savedId"))
            .andExpect(model().attribute("errorMessage", containsString("만료")));
        // the referer becomes the target after login only when it is this site's and not excluded
        mockMvc.perform(get("/page/login").header("Referer", "http://localhost/page/search?q=1"))
            .andExpect(model().attribute("referer", "http://localhost/page/search?q=1"));
        // A Referer from another host falls back to /page/main.
        mockMvc.perform(get("/page/login").header("Referer", "https://evil.example/page/search"))
            .andExpect(model().attribute("referer", "/page/main"));
        // A Referer on this host whose path is excluded also falls back to /page/main.
        mockMvc.perform(get("/page/login").header("Referer", "http://localhost/page/users/check-password"))
            .andExpect(model().attribute("referer", "/page/main"));
        // a logged-in user skips the page
        mockMvc.perform(get("/page/login").with(authentication(TestUsers.token(TestUsers.builder()))))
            .andExpect(redirectedUrl("/page/main"))
            .andExpect(content().string(not(containsString("loginForm"))));
    }
}
