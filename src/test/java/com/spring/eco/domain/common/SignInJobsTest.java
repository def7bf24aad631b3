/*
 * End-to-end MockMvc tests of the sign-in routes. They cover sibling-site SSO tokens, the token
 * check, the handoff of a logged-in user to a sibling site, SNS login, chaum tokens, the partner
 * auth routes, the library-card PIN route, auto-login cookies and the own login form. Each test
 * inserts its own user through UserRows and either logs it in with UserRows.loggedIn or builds a
 * MockHttpSession by hand. Tokens are signed with the secrets read from custom properties, so the
 * server verifies them as genuine. Within a test, calls that share a session must run in order: a
 * page call stores a state value that the next POST has to echo.
 */
package com.spring.eco.domain.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.spring.eco.domain.user.model.code.SNS;
import com.spring.eco.global.utils.jwt.SSOTokenUtil;
import com.spring.eco.global.utils.jwt.model.SSOSite;
import com.spring.eco.global.utils.jwt.model.SSOUser;
import com.spring.eco.global.utils.spring.SessionUtil;
import com.spring.eco.support.UserRows;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

@SpringBootTest
@AutoConfigureMockMvc
class SignInJobsTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Secret the server checks sibling-site SSO tokens against; tokens signed with any other key
     * fail as a bad signature.
     */
    @Value("${custom.sso-home-page-secret-key}")
    private String homePageKey;

    /**
     * Secret that signs the curautologin cookie token.
     */
    @Value("${custom.auto-login-secret-key}")
    private String autoLoginKey;

    @Test
    void siblingSiteTokenLogsTheUserInThroughTheMovePage() throws Exception {
        String id = UserRows.insert(jdbc);
        // The SSO token's subject is the user's numeric key, not the login id.
        String token = SSOTokenUtil.generateJwtToken(new SSOUser(UserRows.key(jdbc, id)), homePageKey);
        // One session carries the move page and the login post, so the state the page stores is
        // the one the post is checked against.
        MockHttpSession session = new MockHttpSession();
        MvcResult move = mockMvc.perform(get("/page/sso").session(session).param("token", token).param("rd", "/page/main"))
            .andExpect(model().attribute("token", token))
            // the inlined root leaves the script whole: it posts, then goes to rd
            .andExpect(content().string(containsString("location.replace(root + (rd ? rd.replace(/^\\//, '') : 'page/main'));")))
            .andReturn();
        // The page hands the state out through its model; the login post must send it back with
        // the same token.
        String state = (String) move.getModelAndView().getModel().get("state");

        MvcResult login = mockMvc.perform(post("/api/link/login").session(session).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"state\":\"" + state + "\",\"token\":\"" + token + "\"}"))
            .andExpect(status().isOk())
            .andReturn();
        // Takes the session the login request ended with, which may not be the one passed in, and
        // proves it is signed in by checking the password.
        MockHttpSession loggedIn = (MockHttpSession) login.getRequest().getSession();
        mockMvc.perform(post("/api/users/check-pw").session(loggedIn).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"cbUserPw\":\"" + UserRows.PASSWORD + "\"}"))
            .andExpect(jsonPath("$.validYn").value("Y"));

        // a state that is not the session's, and a forged token, are refused
        mockMvc.perform(post("/api/link/login").session(new MockHttpSession()).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"state\":\"x\",\"token\":\"" + token + "\"}"))
            .andExpect(jsonPath("$.message", startsWith("잘못된 요청입니다.")));
        // Presetting the session's state lets the state check pass, so the changed last character
        // of the token is what gets it refused with 409 and code LNK03.
        MockHttpSession other = new MockHttpSession();
        other.setAttribute("SSO_CSRF_TK", "s1");
        mockMvc.perform(post("/api/link/login").session(other).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content("{\"state\":\"s1\",\"token\":\"" + token + "x\"}"))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("잘못된 요청입니다. 다시 시도해 주세요. [LNK03]"));
    }

    @Test
    void tokenCheckGivesTheFailCodes() throws Exception {
        // A token for key 42 comes back valid with subject "42".
        String valid = SSOTokenUtil.generateJwtToken(new SSOUser(42L), homePageKey);
        mockMvc.perform(get("/api/token/check").param("token", valid))
            .andExpect(jsonPath("$.validTokenYn").value("Y"))
            .andExpect(jsonPath("$.subject").value("42"));
        // Same claims signed with another key fail on the signature.
        mockMvc.perform(get("/api/token/check").param("token", SSOTokenUtil.generateJwtToken(new SSOUser(42L), "other-key")))
            .andExpect(jsonPath("$.verifyFailCode").value("SSO_INVALID_SIGNATURE"));
        // Signed with the right key but expired a minute ago, so expiry is checked after the
        // signature.
        String expired = JWT.create().withSubject("42").withExpiresAt(new Date(System.currentTimeMillis() - 60_000))
            .sign(Algorithm.HMAC256(homePageKey));
        mockMvc.perform(get("/api/token/check").param("token", expired))
            .andExpect(jsonPath("$.verifyFailCode").value("SSO_EXPIRED"));
        // Right key and no expiry, so only the non-numeric subject "me" makes it fail.
        mockMvc.perform(get("/api/token/check").param("token", JWT.create().withSubject("me").sign(Algorithm.HMAC256(homePageKey))))
            .andExpect(jsonPath("$.verifyFailCode").value("SSO_INVALID_SUBJECT"));
    }

    @Test
    void ssoSitePageHandsTheLoggedInUserToTheSibling() throws Exception {
        String id = UserRows.insert(jdbc);
        MockHttpSession session = UserRows.loggedIn(jdbc, id);
        // A logged-in user sent to the sibling site is redirected there with a fresh token in the
        // query string.
        MvcResult result = mockMvc.perform(get("/page/sso/home").session(session).param("rd", "/mypage"))
            .andExpect(header().string("Location", startsWith("http://127.0.0.1:9301/sso/login?token=")))
            .andReturn();
        String location = result.getResponse().getHeader("Location");
        // The regex keeps only the token parameter's value, which is then URL-decoded.
        String token = URLDecoder.decode(location.replaceAll(".*token=([^&]*).*", "$1"), StandardCharsets.UTF_8);
        // Feeding the token back to the check route shows it is signed with homePageKey and names
        // the user's key.
        mockMvc.perform(get("/api/token/check").param("token", token))
            .andExpect(jsonPath("$.subject").value(String.valueOf(UserRows.key(jdbc, id))));

        // An unknown site name after /page/sso redirects to the error page with status 404.
        mockMvc.perform(get("/page/sso/nosuch").session(session))
            .andExpect(redirectedUrl("/error?statusCode=404"));
        // The result page answers 200 without any session.
        mockMvc.perform(get("/page/sso/result")).andExpect(status().isOk());
    }

    @Test
    void snsLoginFindsTheLinkedUserOnly() throws Exception {
        String id = UserRows.insert(jdbc);
        // Links the user to a KAKAO id in cb_user_sns; the login below must find this row.
        jdbc.update("INSERT INTO cb_user_sns (cb_user_key, sns_type, sns_id) VALUES (?, 'KAKAO', ?)", UserRows.key(jdbc, id), "k-" + id);
        MockHttpSession session = new MockHttpSession();
        // Kept to show after login that the session id was changed.
        String before = session.getId();
        // the id is taken only as the provider's profile at /result left it in the session
        mockMvc.perform(post("/api/sns/login").session(session).with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"snsId\":\"k-" + id + "\",\"snsType\":\"KAKAO\"}"))
            .andExpect(status().isUnauthorized());
        // Stores the provider's id in the session as the /result step would, which makes the same
        // request succeed.
        SessionUtil.setSnsId(session, SNS.KAKAO, "k-" + id);
        mockMvc.perform(post("/api/sns/login").session(session).with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"snsId\":\"k-" + id + "\",\"snsType\":\"KAKAO\"}"))
            .andExpect(status().isOk());
        // the signed-in session goes on under a new id
        assertThat(session.getId()).isNotEqualTo(before);
        mockMvc.perform(get("/page/main").session(session)).andExpect(status().isOk());
        // The login page sends a signed-in user on to the main page.
        mockMvc.perform(get("/page/login").session(session)).andExpect(redirectedUrl("/page/main"));
        MockHttpSession unknown = new MockHttpSession();
        // A session-backed id with no linked row gives 404 rather than 401.
        SessionUtil.setSnsId(unknown, SNS.KAKAO, "unknown-" + id);
        mockMvc.perform(post("/api/sns/login").session(unknown).with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"snsId\":\"unknown-" + id + "\",\"snsType\":\"KAKAO\"}"))
            .andExpect(status().isNotFound());
    }

    @Test
    void chaumTokenIsCheckedAcceptedAndTamperingIsLogged() throws Exception {
        String id = UserRows.insert(jdbc);
        // The token is issued only for the logged-in account and comes back as the plain response
        // body.
        String token = mockMvc.perform(get("/api/chaum/token").param("userId", id).session(UserRows.loggedIn(jdbc, id)))
            .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // a token is given for one's own account only
        mockMvc.perform(get("/api/chaum/token").param("userId", id))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("본인 계정의 토큰만 발급할 수 있습니다."));
        // The chaum check reports cb_new_user_key, not the login key.
        long newKey = jdbc.queryForObject("SELECT cb_new_user_key FROM cb_user WHERE cb_user_id = ?", Long.class, id);
        mockMvc.perform(get("/api/chaum/token/check").param("token", token))
            .andExpect(jsonPath("$.success").value(true))
            .andExpect(jsonPath("$.userKey").value(newKey));
        mockMvc.perform(post("/api/chaum/login").with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"token\":\"" + token + "\"}"))
            .andExpect(status().isOk());

        // Replacing the last two characters corrupts the signature.
        String tampered = token.substring(0, token.length() - 2) + "xx";
        // Log row count before the tampered login; the check below requires exactly one new row.
        int logged = jdbc.queryForObject("SELECT COUNT(*) FROM cb_jwt_sso_login_log", Integer.class);
        mockMvc.perform(post("/api/chaum/login").with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"token\":\"" + tampered + "\"}"))
            .andExpect(status().isConflict());
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM cb_jwt_sso_login_log", Integer.class)).isEqualTo(logged + 1);
    }

    @Test
    void partnerSitesAndOverdriveCheckTheAccount() throws Exception {
        String id = UserRows.insert(jdbc);
        // The partner routes take the password in the token field.
        String right = "{\"uid\":\"" + id + "\",\"token\":\"" + UserRows.PASSWORD + "\"}";
        // the e-book flags follow the member's region and verification
        jdbc.update("UPDATE cb_user SET region_key = 1 WHERE cb_user_id = ?", id);
        // With region_key 1 and the user as inserted, both e-book flags come back "Y".
        mockMvc.perform(post("/api/audien/auth").contentType(MediaType.APPLICATION_JSON).content(right))
            .andExpect(jsonPath("$.resultCode").value("0000"))
            .andExpect(jsonPath("$.ebookSubsYn").value("Y"))
            .andExpect(jsonPath("$.ebookOwnerYn").value("Y"));
        // Turning cb_auth_me_yn off clears only the subscription flag; the owner flag stays "Y".
        jdbc.update("UPDATE cb_user SET cb_auth_me_yn = 'N' WHERE cb_user_id = ?", id);
        mockMvc.perform(post("/api/bookers/auth").contentType(MediaType.APPLICATION_JSON).content(right))
            .andExpect(jsonPath("$.resultCode").value("0000"))
            .andExpect(jsonPath("$.ebookSubsYn").value("N"))
            .andExpect(jsonPath("$.ebookOwnerYn").value("Y"))
            .andExpect(jsonPath("$.uname").value(UserRows.NAME));
        // A wrong password gives result code 0001.
        mockMvc.perform(post("/api/kyobo/auth").contentType(MediaType.APPLICATION_JSON)
                .content("{\"uid\":\"" + id + "\",\"token\":\"wrong\"}"))
            .andExpect(jsonPath("$.resultCode").value("0001"));
        // A request with no token at all gives result code 0003.
        mockMvc.perform(post("/api/kyobo/auth").contentType(MediaType.APPLICATION_JSON).content("{\"uid\":\"" + id + "\"}"))
            .andExpect(jsonPath("$.resultCode").value("0003"));

        // The library-card route takes the card and PIN as query parameters and answers XML,
        // Status 1 for a match.
        mockMvc.perform(get("/api/overdrive/auth").param("LibraryCard", id).param("PIN", UserRows.PASSWORD))
            .andExpect(content().string(org.hamcrest.Matchers.containsString("<Status>1</Status>")));
        // each call comes without a cookie; the fifth wrong PIN in a row is told of the count
        for (int i = 1; i < 5; i++) {
            // Wrong PINs two to five of the run; the first was the successful call above.
            mockMvc.perform(get("/api/overdrive/auth").param("LibraryCard", id).param("PIN", "wrong"))
                .andExpect(content().string(org.hamcrest.Matchers.containsString("<Status>0</Status>")));
        }
        // The fifth wrong PIN in a row adds the over-the-limit count to the answer.
        assertThat(mockMvc.perform(get("/api/overdrive/auth").param("LibraryCard", id).param("PIN", "wrong"))
            .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8)).contains("5회 이상 초과");
        // The right PIN is still accepted after five wrong ones.
        mockMvc.perform(get("/api/overdrive/auth").param("LibraryCard", id).param("PIN", UserRows.PASSWORD))
            .andExpect(content().string(org.hamcrest.Matchers.containsString("<Status>1</Status>")));
    }

    @Test
    void autoLoginAcceptsTheTokenOfAStoredUuid() throws Exception {
        String id = UserRows.insert(jdbc);
        // The stored auto_login_uuid is what the cookie token's subject must match.
        jdbc.update("UPDATE cb_user SET auto_login_uuid = ? WHERE cb_user_id = ?", "uuid" + id, id);
        // Signed with autoLoginKey and no expiry claim.
        String token = JWT.create().withSubject("uuid" + id).sign(Algorithm.HMAC256(autoLoginKey));
        mockMvc.perform(post("/api/login/auto").with(csrf()).cookie(new Cookie("curautologin", token)))
            .andExpect(jsonPath("$.loginYn").value("Y"));
        // One extra character breaks the signature, reported as AUTO_INVALID with loginYn "N".
        mockMvc.perform(post("/api/login/auto").with(csrf()).cookie(new Cookie("curautologin", token + "x")))
            .andExpect(jsonPath("$.loginYn").value("N"))
            .andExpect(jsonPath("$.verifyFailCode").value("AUTO_INVALID"));
    }

    @Test
    void ownLoginAnswersTheMessageAsWritten() throws Exception {
        // Any credentials are refused with 409 and a message that sends the user to log in
        // elsewhere.
        mockMvc.perform(post("/api/login").with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content("{\"loginId\":\"x\",\"loginPw\":\"y\"}"))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("경기도서관을 통해 로그인 해주세요."));
    }
}
