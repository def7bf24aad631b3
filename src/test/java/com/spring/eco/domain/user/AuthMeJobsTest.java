/*
 * Drives identity verification end to end across two sides. The portal's init endpoint, called
 * through MockMvc, returns request fields. A real HTTP client posts those fields to the provider
 * page whose URL comes from configuration, fills in a person, and reads the hidden fields of the
 * HTML answer. Those fields are then posted back to the portal's result page through MockMvc. The
 * helpers submit, action, hidden and form carry data between the two sides, and the verified
 * person is decrypted with the application's own utilities and compared with what was typed. The
 * last test uses a verified person to find a stored user id by phone message.
 */
package com.spring.eco.domain.user;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.global.infra.authme.inicis.client.InicisUserResultVo;
import com.spring.eco.global.infra.authme.inicis.util.InicisUtil;
import com.spring.eco.global.infra.authme.kmc.model.KmcVo;
import com.spring.eco.global.infra.authme.kmc.utils.KmcUtil;
import com.spring.eco.support.UserRows;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Identity verification through the KMC and Inicis stand-ins (stubs/hosts), as the popups of
 * users/fragments.html drive it: the portal's request, the provider's page, the portal's result.
 */
@SpringBootTest
@AutoConfigureMockMvc
class AuthMeJobsTest {

    private static final String HOST = "127.0.0.1:8282";
    /**
     * Matches hidden inputs only when written exactly as name then value, in double quotes, ending
     * with a bare ">". Inputs written any other way are not captured.
     */
    private static final Pattern HIDDEN = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">");
    /**
     * Captures the action attribute of a form tag; only the first match is used.
     */
    private static final Pattern ACTION = Pattern.compile("<form[^>]* action=\"([^\"]+)\"");

    /**
     * A real HTTP client is needed because the provider pages live at configured URLs outside
     * MockMvc's in-process dispatch.
     */
    private final HttpClient http = HttpClient.newHttpClient();
    /**
     * Parses the portal's JSON init responses and writes the JSON request bodies.
     */
    private final ObjectMapper json = new ObjectMapper();

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * URL of the provider page for the /page/authme/kmc flow; relative form actions on it are
     * resolved against this URL.
     */
    @Value("${custom.kmc-auth-page-url}")
    private String kmcPage;

    /**
     * URL of the provider page for the /page/authme/inicis flow, used the same way as kmcPage.
     */
    @Value("${custom.inicis-auth-page-url}")
    private String inicisPage;

    /**
     * A full verification must yield a decryptable person matching what was typed, and an altered
     * apiToken must give failure code TR01.
     */
    @Test
    void kmcVerificationShowsThePersonAndATamperedTokenFails() throws Exception {
        String phone = randomPhone();
        Map<String, String> back = kmcVerify("김인증", phone);

        MvcResult result = mockMvc.perform(post("/page/authme/kmc/result").params(form(back)))
            .andExpect(view().name("thymeleaf/module/authme/kmc/kmcis_result"))
            .andExpect(model().attribute("successYn", "Y"))
            .andExpect(model().attribute("validStatus", true))
            .andExpect(content().string(containsString("본인인증이 완료되었습니다.")))
            .andReturn();
        // encParam carries the verified person encrypted; KmcUtil.toDecryptJson reads it back so
        // the typed name, phone and birth date can be compared. The CI is checked only by its
        // length of 88.
        KmcVo person = KmcUtil.toDecryptJson((String) result.getModelAndView().getModel().get("encParam"));
        assertThat(person.getName()).isEqualTo("김인증");
        assertThat(person.getPhoneNo()).isEqualTo(phone);
        assertThat(person.getBirthDay()).isEqualTo("19900101");
        assertThat(person.getCi()).hasSize(88);

        // a token changed on the way is not the one the stand-in issued
        Map<String, String> tampered = kmcVerify("김인증", phone);
        String token = tampered.get("apiToken");
        // Flips the third character between A and B so the token always changes. For example
        // "xyA..." becomes "xyB...", and "xyQ..." becomes "xyA...". The token needs at least three
        // characters.
        tampered.put("apiToken", token.substring(0, 2) + (token.charAt(2) == 'A' ? 'B' : 'A') + token.substring(3));
        // A failed result sets successYn to N, puts no encParam in the model, and the page shows
        // the failure code.
        mockMvc.perform(post("/page/authme/kmc/result").params(form(tampered)))
            .andExpect(model().attribute("successYn", "N"))
            .andExpect(model().attributeDoesNotExist("encParam"))
            .andExpect(content().string(containsString("본인인증에 실패했습니다.")))
            .andExpect(content().string(containsString("[TR01]")));
    }

    /**
     * The same round trip through the /page/authme/inicis routes. Here the encrypted person is
     * fetched afterwards from the result API using txId and token, and an unknown txId gives R001.
     */
    @Test
    void inicisVerificationShowsThePersonAndATamperedTxIdFails() throws Exception {
        JsonNode init = json.readTree(mockMvc.perform(get("/api/users/certification/sns").header("Host", HOST)
                .param("flgFixedUser", "N").param("callBackFunc", "authMeCallback"))
            .andExpect(status().isOk())
            .andReturn().getResponse().getContentAsString());
        // The callback function name travels as a query parameter on successUrl, so the result
        // page can call back into the opener.
        assertThat(init.get("successUrl").asText()).isEqualTo("http://" + HOST + "/page/authme/inicis/result?callBackFunc=authMeCallback");
        Map<String, String> fields = new LinkedHashMap<>();
        // Every init field becomes a form field. A key spelled mtxId in any letter case is posted
        // as mTxId.
        init.fields().forEachRemaining(f -> fields.put(f.getKey().equalsIgnoreCase("mtxId") ? "mTxId" : f.getKey(), f.getValue().asText()));
        String phone = randomPhone();
        // The first post returns the provider's entry page; only its form action is used
        // afterwards.
        String page = submit(inicisPage, fields);
        // The person's data is added to the same map, so the second post also resends every init
        // field.
        fields.putAll(Map.of("provider", "KAKAO", "name", "이인증", "phone", phone, "birth", "19851231"));
        // The form action may be relative, so it is resolved against the configured page URL
        // before posting.
        String answer = submit(URI.create(inicisPage).resolve(action(page)).toString(), fields);
        // The answer's form must post back to the successUrl the portal issued, which proves the
        // callback address reached the provider.
        assertThat(action(answer)).isEqualTo(init.get("successUrl").asText());
        Map<String, String> back = hidden(answer);

        // callBackFunc is sent again on the result post, and the rendered page must echo the txId.
        mockMvc.perform(post("/page/authme/inicis/result").param("callBackFunc", "authMeCallback").params(form(back)))
            .andExpect(view().name("thymeleaf/module/authme/inicis/inicis_result"))
            .andExpect(content().string(containsString("본인인증이 완료되었습니다.")))
            .andExpect(content().string(containsString(back.get("txId"))));
        // The result API exchanges authRequestUrl, txId and token for resultCode 0000 and an
        // encrypted resultUserData string.
        String resultUserData = json.readTree(mockMvc.perform(get("/api/users/certification/sns/result")
                .param("authRequestUrl", back.get("authRequestUrl")).param("txId", back.get("txId")).param("token", back.get("token")))
            .andExpect(jsonPath("$.resultCode").value("0000"))
            .andReturn().getResponse().getContentAsString()).get("resultUserData").asText();
        InicisUserResultVo person = InicisUtil.toDecryptJsonStr(resultUserData);
        assertThat(person.getUserName()).isEqualTo("이인증");
        assertThat(person.getUserPhone()).isEqualTo(phone);
        assertThat(person.getUserBirthday()).isEqualTo("19851231");
        assertThat(person.getProviderDevCd()).isEqualTo("KAKAO");

        // a transaction the stand-in never issued gives its failure code and no person
        String txId = back.get("txId");
        // Appending "0" makes a txId that was never issued, so the answer carries R001 and no
        // resultUserData field.
        mockMvc.perform(get("/api/users/certification/sns/result")
                .param("authRequestUrl", back.get("authRequestUrl")).param("txId", txId + "0").param("token", back.get("token")))
            .andExpect(jsonPath("$.resultCode").value("R001"))
            .andExpect(jsonPath("$.resultUserData").doesNotExist());
    }

    /**
     * Verifies a person whose phone belongs to an inserted user, then asks for that user's id. A
     * second person with another phone must get 404.
     */
    @Test
    void findIdByAuthMeSendsTheVerifiedPersonsIdOrAnswersNotFound() throws Exception {
        // UserRows.insert creates a fresh user and returns its id; the phone is read back from
        // that row.
        String id = UserRows.insert(jdbc);
        String phone = UserRows.phone(jdbc, id);
        MvcResult verified = mockMvc.perform(post("/page/authme/kmc/result").params(form(kmcVerify(UserRows.NAME, phone))))
            .andExpect(model().attribute("successYn", "Y"))
            .andReturn();
        String encParam = (String) verified.getModelAndView().getModel().get("encParam");
        String certNum = (String) verified.getModelAndView().getModel().get("kCertNum");
        KmcVo person = KmcUtil.toDecryptJson(encParam);
        // Stores the verified CI and DI on the user row. The find-id lookup only succeeds once the
        // row carries them.
        jdbc.update("UPDATE cb_user SET cb_auth_ci = ?, cb_auth_di = ? WHERE cb_user_id = ?", person.getCi(), person.getDi(), id);

        // the popup's callback hands the result to the find-id page
        mockMvc.perform(post("/page/authme/callback").param("authCorpType", "K").param("authData", encParam)
                .param("certNum", certNum).param("redirectUrl", "/page/users/find-id"))
            .andExpect(redirectedUrl("/page/users/find-id"))
            .andExpect(flash().attributeExists("authMeParam"));

        // In the JSON body, ate, ada and add carry the corp type, encParam and kCertNum. This is a
        // POST, so a CSRF token is attached.
        mockMvc.perform(post("/api/users/find-id/by-authme").with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content(json.writeValueAsString(Map.of("ate", "K", "ada", encParam, "add", certNum))))
            .andExpect(status().isOk());
        // The newest queued message for that phone (highest msg_key) must carry the found id.
        String message = jdbc.queryForObject("SELECT talk_message FROM vsc_alim_talk WHERE receiver_phone = ?"
            + " ORDER BY msg_key DESC LIMIT 1", String.class, phone);
        assertThat(message).contains(id);

        // Same name but a random phone gives a person with no stored CI/DI match, so the lookup
        // answers 404 with its message.
        MvcResult stranger = mockMvc.perform(post("/page/authme/kmc/result").params(form(kmcVerify(UserRows.NAME, randomPhone()))))
            .andReturn();
        mockMvc.perform(post("/api/users/find-id/by-authme").with(csrf()).contentType(MediaType.APPLICATION_JSON)
                .content(json.writeValueAsString(Map.of("ate", "K", "ada", stranger.getModelAndView().getModel().get("encParam"),
                    "add", stranger.getModelAndView().getModel().get("kCertNum")))))
            .andExpect(status().isNotFound())
            .andExpect(jsonPath("$.message").value("존재하지 않는 아이디 입니다."));
    }

    /** the portal's KMC request, then the stand-in's popup for the person: the fields it sends back */
    private Map<String, String> kmcVerify(String name, String phone) throws Exception {
        // urlCode UR02 and authType M are sent as fixed values; the portal answers with trCert,
        // trUrl and trVer.
        JsonNode init = json.readTree(mockMvc.perform(get("/api/users/certification/integration").header("Host", HOST)
                .param("urlCode", "UR02").param("authType", "M"))
            .andExpect(status().isOk())
            .andReturn().getResponse().getContentAsString());
        assertThat(init.get("trUrl").asText()).isEqualTo("http://" + HOST + "/page/authme/kmc/result");
        Map<String, String> fields = new LinkedHashMap<>();
        // The portal's camelCase JSON keys are posted under the snake_case names tr_cert, tr_url
        // and tr_ver.
        fields.put("tr_cert", init.get("trCert").asText());
        fields.put("tr_url", init.get("trUrl").asText());
        fields.put("tr_ver", init.get("trVer").asText());
        String page = submit(kmcPage, fields);
        // The person's fields are added after the entry page, so the second post also resends the
        // three tr_ fields.
        fields.putAll(Map.of("name", name, "phone", phone, "birth", "19900101", "gender", "0", "nation", "0", "carrier", "SKT"));
        String answer = submit(URI.create(kmcPage).resolve(action(page)).toString(), fields);
        // The answer's form must target trUrl, the portal's result page; its hidden fields are
        // what that page reads.
        assertThat(action(answer)).isEqualTo(init.get("trUrl").asText());
        return hidden(answer);
    }

    /**
     * Each key and value is URL-encoded in UTF-8 and the pairs are joined with "&", in the map's
     * insertion order, into an x-www-form-urlencoded POST. Any status other than 200 fails the
     * test, with the body as the message.
     */
    private String submit(String url, Map<String, String> fields) throws Exception {
        String body = fields.entrySet().stream()
            .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
            .collect(Collectors.joining("&"));
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(url))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        assertThat(response.statusCode()).as(response.body()).isEqualTo(200);
        return response.body();
    }

    /**
     * Collects every hidden input, in page order, with HTML entities undone. A repeated name keeps
     * its last value.
     */
    private static Map<String, String> hidden(String html) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = HIDDEN.matcher(html);
        while (m.find()) {
            fields.put(m.group(1), unescape(m.group(2)));
        }
        return fields;
    }

    /**
     * Fails the test, with the page as the message, when no form action is found; otherwise
     * returns the first action with entities undone.
     */
    private static String action(String html) {
        Matcher m = ACTION.matcher(html);
        assertThat(m.find()).as(html).isTrue();
        return unescape(m.group(1));
    }

    /**
     * &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<"; each entity is undone only
     * once.
     */
    private static String unescape(String text) {
        return text.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /**
     * Each map entry becomes one single-valued request parameter, in map order.
     */
    private static MultiValueMap<String, String> form(Map<String, String> fields) {
        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        fields.forEach(form::add);
        return form;
    }

    /**
     * "011" followed by eight zero-padded digits from 0 to 99,999,999; for example, 42 gives
     * 01100000042. This keeps each test's phone, and its queued messages, apart from the others.
     */
    private static String randomPhone() {
        return "011" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
    }
}
