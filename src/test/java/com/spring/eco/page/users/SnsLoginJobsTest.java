/*
 * Drives the SNS sign-in flows of four providers with two clients: MockMvc for the portal's pages
 * and a real HttpClient for the providers' sign-in endpoints. Each test either seeds or obtains
 * the state the portal keeps in the session. It then asks the provider endpoint to sign a person
 * in and replays the provider's 302 into the portal with the same MockHttpSession. Finally it
 * checks the result view, model and session. The Kakao test carries the profile id on through the
 * callback and flash attributes to the login page. The last test shows provider errors and wrong
 * states being refused.
 */
package com.spring.eco.page.users;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.matchesPattern;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.spring.eco.domain.user.model.code.SNS;
import com.spring.eco.domain.user.model.user.SnsPageParam;
import com.spring.eco.global.infra.sns.apple.util.AppleApiUtil;
import com.spring.eco.global.infra.sns.facebook.model.response.FacebookProfileResponse;
import com.spring.eco.global.infra.sns.kakao.model.KakaoAccount;
import com.spring.eco.global.infra.sns.kakao.util.KakaoApiUtil;
import com.spring.eco.global.infra.sns.naver.util.NaverApiUtil;
import com.spring.eco.global.utils.spring.EnvironmentUtil;
import com.spring.eco.global.utils.spring.SessionUtil;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

/**
 * SNS sign-in against the providers' stand-in (stubs/hosts/SnsProviders.java): the browser's visit
 * to a provider's sign-in page is a call to the stand-in, whose answer sends it back to the portal.
 */
@SpringBootTest
@AutoConfigureMockMvc
class SnsLoginJobsTest {

    /**
     * Host used in the redirect URIs, so the provider sends back URLs that MockMvc can replay.
     */
    private static final String PORTAL = "http://localhost";

    /**
     * Reaches the provider endpoints over real HTTP. By default it follows no redirects, which
     * location needs in order to read the 302 itself.
     */
    private final HttpClient browser = HttpClient.newHttpClient();

    @Autowired
    private MockMvc mockMvc;

    /**
     * Supplies the client ids that the authorize URLs must carry.
     */
    @Autowired
    private EnvironmentUtil env;

    @Test
    void facebookSignInGoesThroughTheProviderAndShowsTheProfile() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The portal builds the authorize URL and keeps its state in this session, so the result
        // request must use the same session.
        String authorize = mockMvc.perform(get("/page/sns/login/facebook").session(session))
            .andReturn().getResponse().getRedirectedUrl();
        // Compared in lower case so that letter case does not matter. The prefix ties the redirect
        // to the configured provider host and client id.
        assertThat(authorize.toLowerCase()).startsWith("https://127.0.0.1:9201/dialog/oauth?client_id=" + env.getFacebookClientId());

        // signIn gives the URI the provider sends the browser back to. Replaying it with this
        // session lets the result handler compare the returned state with the stored one.
        MvcResult result = mockMvc.perform(get(signIn(authorize, "hong")).session(session))
            .andExpect(view().name("thymeleaf/module/sns/facebook/login_result"))
            .andExpect(model().attribute("profile", hasProperty("id", matchesPattern("\\d+"))))
            .andExpect(content().string(containsString("hong@facebook.example")))
            .andReturn();

        // the profile's id is the one that the page's sign-in (/api/sns/login) may then use
        String snsId = ((FacebookProfileResponse) result.getModelAndView().getModel().get("profile")).getId();
        // The result handler stored the profile id in the session under FACEBOOK, and SessionUtil
        // reads it back here.
        assertThat(SessionUtil.getSnsId(session, SNS.FACEBOOK)).isEqualTo(snsId);
    }

    @Test
    void kakaoResultShowsTheProfileAndTheCallbackHandsTheIdToTheLoginPage() throws Exception {
        // what the mobile branch of /page/sns/login/kakao (behind its v2 guard) leaves in the session
        MockHttpSession session = new MockHttpSession();
        // Seeds what the result and callback steps read: the SNS, the return URI the callback
        // redirects to and the referer passed along.
        SessionUtil.setSnsPageParam(session, SnsPageParam.builder()
            .sns(SNS.KAKAO).pageReturnUri("/page/login").returnReferer("/page/main").build());
        // Stored under kakaoState and appended to the URL by hand, because getKakaoAuthorizeURL is
        // called here without a state. The result handler compares the two.
        session.setAttribute("kakaoState", "kakao-state-1");
        String authorize = KakaoApiUtil.getKakaoAuthorizeURL(env.getKakaoClientId(), PORTAL + "/page/sns/login/kakao/result")
            + "&state=kakao-state-1";

        MvcResult result = mockMvc.perform(get(signIn(authorize, "kim")).session(session))
            .andExpect(view().name("thymeleaf/module/sns/kakao/login_result"))
            .andExpect(model().attribute("isMobileYn", "Y"))
            .andExpect(content().string(containsString("kim@kakao.example")))
            .andReturn();
        // The model carries both the profile and a pageState, and the callback needs both of them
        // back as parameters.
        Map<String, Object> page = result.getModelAndView().getModel();
        String snsId = ((KakaoAccount) page.get("profile")).getId();

        // The callback gets the pageState the result page issued and the profile's id. It
        // redirects to pageReturnUri and hands the id on in flash attributes.
        MvcResult callback = mockMvc.perform(post("/page/sns/login/callback").session(session)
                .param("pageState", (String) page.get("pageState")).param("snsType", "KAKAO")
                .param("pageReturnUri", "/page/login").param("returnReferer", "/page/main").param("snsUniqId", snsId))
            .andExpect(redirectedUrl("/page/login"))
            .andReturn();
        // MockMvc does not follow the redirect, so the flash map is replayed by hand into the
        // login page request.
        mockMvc.perform(get("/page/login").flashAttrs(callback.getFlashMap()))
            .andExpect(model().attribute("snsType", "KAKAO"))
            .andExpect(model().attribute("snsUniqId", snsId))
            .andExpect(content().string(containsString("value=\"" + snsId + "\"")));

        // an id other than the profile's is refused
        SessionUtil.setPageState(session, "page-state-2");
        // A fresh page state is set so that the state matches and the only mismatch is the id with
        // an extra digit. The refusal goes to /error with LSC08 in the flash message.
        mockMvc.perform(post("/page/sns/login/callback").session(session)
                .param("pageState", "page-state-2").param("snsType", "KAKAO")
                .param("pageReturnUri", "/page/login").param("snsUniqId", snsId + "0"))
            .andExpect(redirectedUrl("/error"))
            .andExpect(flash().attribute("message", containsString("LSC08")));
    }

    @Test
    void naverResultShowsTheProfile() throws Exception {
        // naverLogin (behind its v2 guard) keeps the state it sends in the session
        MockHttpSession session = new MockHttpSession();
        // Stored under the plain key state, which the Naver result handler compares with the state
        // that comes back.
        session.setAttribute("state", "naver-state-1");
        String authorize = NaverApiUtil.getNaverAuthorizeURL(env.getNaverClientId(), "naver-state-1", PORTAL + "/page/sns/login/naver/result");

        mockMvc.perform(get(signIn(authorize, "lee")).session(session))
            .andExpect(view().name("thymeleaf/module/sns/naver/login_result"))
            .andExpect(model().attributeDoesNotExist("errorMessage"))
            .andExpect(content().string(containsString("lee@naver.example")));
    }

    @Test
    void appleResultShowsTheIdTokensProfile() throws Exception {
        // appleLogin (behind its v2 guard) keeps the state it sends in the session; the authorize
        // URL has blanks in it, which the browser encodes
        MockHttpSession session = new MockHttpSession();
        session.setAttribute("state", "apple-state-1");
        // URI.create rejects a raw space, so each blank is percent-encoded first.
        String authorize = (AppleApiUtil.getAppleAuthorizeURL(env.getAppleClientId(), PORTAL + "/page/sns/login/apple/result")
            + "&state=apple-state-1").replace(" ", "%20");
        // This provider answers with an HTML form rather than a 302. The code is taken from its
        // hidden input and posted back as the form would post it.
        String formPost = browser.send(HttpRequest.newBuilder(URI.create(authorize + "&user=park")).build(),
            HttpResponse.BodyHandlers.ofString()).body();
        Matcher code = Pattern.compile("name=\"code\" value=\"([^\"]+)\"").matcher(formPost);
        assertThat(code.find()).isTrue();

        assertThat(formPost).contains("name=\"state\" value=\"apple-state-1\"");
        // The profile in the model is the id token's claims as a JSON string, hence the substring
        // checks for email and sub.
        mockMvc.perform(post("/page/sns/login/apple/result").session(session).param("code", code.group(1)).param("state", "apple-state-1"))
            .andExpect(view().name("thymeleaf/module/sns/apple/login_result"))
            .andExpect(model().attribute("profile", containsString("\"email\":\"park@privaterelay.apple.example\"")))
            .andExpect(model().attribute("profile", containsString("\"sub\":\"")));
    }

    @Test
    void aProviderErrorOrAWrongStateShowsTheCodesError() throws Exception {
        MockHttpSession session = new MockHttpSession();
        session.setAttribute("state", "naver-state-2");
        String authorize = NaverApiUtil.getNaverAuthorizeURL(env.getNaverClientId(), "naver-state-2", PORTAL + "/page/sns/login/naver/result");
        // With error parameters the provider endpoint returns them instead of a code, and the
        // result page shows the error as NNC00.
        String refused = location(authorize + "&error=access_denied&error_description=canceled");
        mockMvc.perform(get(URI.create(refused)).session(session))
            .andExpect(view().name("thymeleaf/module/sns/naver/login_result"))
            .andExpect(model().attribute("errorMessage", containsString("[NNC00]")));

        MockHttpSession facebook = new MockHttpSession();
        String authorizeFacebook = mockMvc.perform(get("/page/sns/login/facebook").session(facebook))
            .andReturn().getResponse().getRedirectedUrl();
        String back = location(authorizeFacebook + "&user=hong");
        assertThat(back).startsWith(PORTAL + "/page/sns/login/facebook/result?code=");
        // Only the state is swapped, so the 401 can come from nothing but the state check.
        String forged = back.replaceFirst("state=[^&]*", "state=forged");
        mockMvc.perform(get(URI.create(forged)).session(facebook))
            .andExpect(status().isUnauthorized());
        // the state is dropped, so the code cannot be tried again with it
        assertThat(facebook.getAttribute("facebookState")).isNull();
        // a Kakao or Apple code that comes back without the state its session sent is refused
        String kakao = location(KakaoApiUtil.getKakaoAuthorizeURL(env.getKakaoClientId(), PORTAL + "/page/sns/login/kakao/result") + "&user=kim");
        // A fresh session holds no kakaoState and the URL carried no state, so the returned code
        // is refused with 401.
        mockMvc.perform(get(URI.create(kakao)).session(new MockHttpSession())).andExpect(status().isUnauthorized());
        // No session state and no state parameter at all, so the code is refused.
        mockMvc.perform(post("/page/sns/login/apple/result").param("code", "c")).andExpect(status().isUnauthorized());
    }

    /** the provider's sign-in of the person: where it sends the browser back */
    private URI signIn(String authorizeUrl, String person) throws Exception {
        // The provider's Location header becomes the URI that MockMvc replays.
        return URI.create(location(authorizeUrl + "&user=" + person));
    }

    private String location(String url) throws Exception {
        // The body is discarded because only the status and the Location header are used.
        HttpResponse<Void> response = browser.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.discarding());
        // Every provider call here must answer with a redirect, otherwise the test fails at this
        // point.
        assertThat(response.statusCode()).isEqualTo(302);
        return response.headers().firstValue("Location").orElseThrow();
    }
}
