/*
 * Exercises the security chain end to end through MockMvc, and calls two of its handlers directly.
 * Authenticated requests are built from TestUsers specs, so each pending account flag can be
 * switched on alone or together with others. The redirect that wins then shows the order in which
 * the chain checks those flags. The handler tests call possibleLevelSearch and isImpossible
 * without any HTTP. They call handleUnAuthorizeRequest with plain mock request and response pairs,
 * so each answer is read straight off the response object. The CSRF test sends the cookie token
 * together with a header token that either matches it, differs from it or is missing.
 */
package com.spring.eco.global.config.security;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.authentication;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.domain.user.model.code.UserLevel;
import com.spring.eco.global.code.LoginAuthorizeStatus;
import com.spring.eco.global.config.security.handler.APIAuthorizationHandler;
import com.spring.eco.global.config.security.handler.UnAuthResponseHandler;
import com.spring.eco.global.config.security.model.UserRoleByURI;
import com.spring.eco.support.TestUsers;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class SecurityPipelineTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * Taken from the application context, so these calls use the same configured handlers that the
     * chain uses.
     */
    @Autowired
    private UnAuthResponseHandler unAuthResponseHandler;

    @Autowired
    private APIAuthorizationHandler apiAuthorizationHandler;

    @Test
    void pendingAccountActionsRedirectInTheirOrder() throws Exception {
        // With the terms not agreed and a password reset also pending, the agreement page wins, so
        // the agreement is checked first.
        mockMvc.perform(get("/page/main").with(authentication(TestUsers.token(TestUsers.builder().notAgreed().passwordReset()))))
            .andExpect(redirectedUrl("/page/users/private-agree"));
        // When both reset flags are set, the user's own reset (type=f) is answered before the
        // manager's reset (type=a).
        mockMvc.perform(get("/page/main").with(authentication(TestUsers.token(TestUsers.builder().passwordReset().managerReset()))))
            .andExpect(redirectedUrl("/page/users/change-password?type=f"));
        mockMvc.perform(get("/page/main").with(authentication(TestUsers.token(TestUsers.builder().managerReset()))))
            .andExpect(redirectedUrl("/page/users/change-password?type=a"));
        // an old password is asked for only right after the login page
        mockMvc.perform(get("/page/main").with(authentication(TestUsers.token(TestUsers.builder().oldPassword())))
                .header("Referer", "http://localhost/page/login"))
            .andExpect(redirectedUrl("/page/users/change-password?type=p"));
        // The same 200-day-old password without a login-page Referer reaches the page with 200.
        mockMvc.perform(get("/page/main").with(authentication(TestUsers.token(TestUsers.builder().oldPassword()))))
            .andExpect(status().isOk());
        // the pages that complete those steps are not redirected
        mockMvc.perform(get("/page/test/tracer").with(authentication(TestUsers.token(TestUsers.builder()))))
            .andExpect(status().isOk());
        // Under /error even a user who has not agreed is not sent to the agreement page, and the
        // unknown path fails with a 4xx.
        mockMvc.perform(get("/error/x").with(authentication(TestUsers.token(TestUsers.builder().notAgreed()))))
            .andExpect(status().is4xxClientError());
    }

    @Test
    void levelRulesMatchTheUriAndRefuseOtherLevels() {
        // /page/qnaWrite has a level rule that admits LEVEL3. /page/main has no rule, so
        // possibleLevelSearch returns null for it.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/page/qnaWrite");
        UserRoleByURI rule = apiAuthorizationHandler.possibleLevelSearch(request);
        assertThat(rule).isNotNull();
        assertThat(apiAuthorizationHandler.isImpossible(UserLevel.LEVEL3, rule)).isFalse();
        assertThat(apiAuthorizationHandler.possibleLevelSearch(new MockHttpServletRequest("GET", "/page/main"))).isNull();

        // A rule built here for LEVEL1 alone shows isImpossible refusing LEVEL3 and admitting
        // LEVEL1.
        UserRoleByURI levelOneOnly = new UserRoleByURI("/page/delivery/**", UserLevel.LEVEL1);
        assertThat(apiAuthorizationHandler.isImpossible(UserLevel.LEVEL3, levelOneOnly)).isTrue();
        assertThat(apiAuthorizationHandler.isImpossible(UserLevel.LEVEL1, levelOneOnly)).isFalse();
    }

    @Test
    void unauthorisedAnswersForApiAndPages() throws Exception {
        // An /api path gets a 401 written into the response, and the body carries the status code
        // string.
        MockHttpServletResponse api = new MockHttpServletResponse();
        unAuthResponseHandler.handleUnAuthorizeRequest(new MockHttpServletRequest("GET", "/api/users/edit/sns"), api,
            LoginAuthorizeStatus.NO_RIGHT);
        assertThat(api.getStatus()).isEqualTo(401);
        assertThat(api.getContentAsString()).contains(LoginAuthorizeStatus.NO_RIGHT.getCode());

        // For a page path, NOT_LOGIN becomes a redirect to the login page instead of an error
        // status.
        MockHttpServletResponse login = new MockHttpServletResponse();
        unAuthResponseHandler.handleUnAuthorizeRequest(new MockHttpServletRequest("GET", "/page/users/edit"), login,
            LoginAuthorizeStatus.NOT_LOGIN);
        assertThat(login.getRedirectedUrl()).isEqualTo("/page/login");
        // with a message too, kept in the session for the login page
        MockHttpServletResponse loginWithMessage = new MockHttpServletResponse();
        unAuthResponseHandler.handleUnAuthorizeRequest(new MockHttpServletRequest("GET", "/page/users/edit"), loginWithMessage,
            LoginAuthorizeStatus.NOT_LOGIN, "다시 로그인해 주세요.");
        assertThat(loginWithMessage.getRedirectedUrl()).isEqualTo("/page/login");

        // A page path with NO_RIGHT gets sendError(401), which sets both the status and the
        // "Unauthorized" error message on the mock response.
        MockHttpServletResponse page = new MockHttpServletResponse();
        unAuthResponseHandler.handleUnAuthorizeRequest(new MockHttpServletRequest("GET", "/page/users/edit"), page,
            LoginAuthorizeStatus.NO_RIGHT);
        assertThat(page.getStatus()).isEqualTo(401);
        assertThat(page.getErrorMessage()).isEqualTo("Unauthorized");
    }

    @Test
    void deniedRequestsByCsrf() throws Exception {
        // The cookie always holds "expected". The requests below differ only in the X-XSRF-TOKEN
        // header and the path.
        Cookie csrfCookie = new Cookie("XSRF-TOKEN", "expected");
        // a wrong token on a page that exists: 401
        mockMvc.perform(post("/page/login").cookie(csrfCookie).header("X-XSRF-TOKEN", "wrong"))
            .andExpect(status().isUnauthorized());
        // a wrong token on an API path that does not exist: 404
        mockMvc.perform(post("/api/nope").cookie(csrfCookie).header("X-XSRF-TOKEN", "wrong"))
            .andExpect(status().isNotFound());
        // no token at all, as after the session expired: back to the login page
        mockMvc.perform(post("/page/login"))
            .andExpect(redirectedUrl("/page/login?expire=Y"));
        // the right token passes
        mockMvc.perform(post("/page/login").cookie(csrfCookie).header("X-XSRF-TOKEN", "expected"))
            .andExpect(status().isOk());
        // outside systems post without a token
        mockMvc.perform(post("/sso/error").param("ecode", "E01"))
            .andExpect(status().isOk());
    }
}
