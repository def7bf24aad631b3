/*
 * Exercises the scholarship search endpoints for articles, patents, reports and trends, together
 * with the access and refresh token pair the service stores in the cb_ext_api_token row for
 * api_code AP01. The row is deleted before every test, so the first search in each test has to
 * obtain a fresh pair. Later steps edit the row's expiry times or token values directly through
 * JdbcTemplate to force the renew, reissue and failure paths. The search helper fixes the request
 * shape and asserts 200, and token reads the stored row back so tests can compare it.
 */
package com.spring.eco.domain.search;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Scholarship search (/api/schol/search/*) against the gateway stand-in, with the token kept in
 * cb_ext_api_token.
 */
@SpringBootTest
@AutoConfigureMockMvc
class ScholarshipSearchJobsTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * This runs before each test so that no test inherits a token from another. Without it, the
     * "issued once" check could pass on a row left behind by an earlier test.
     */
    @BeforeEach
    void noStoredToken() {
        jdbc.update("DELETE FROM cb_ext_api_token WHERE api_code = 'AP01'");
    }

    /**
     * All six parameters are always sent, even as empty strings, so an empty argument tests a
     * blank parameter rather than an absent one. The 200 check is built in, so requests that
     * expect an error status call mockMvc directly.
     */
    private ResultActions search(String target, String searchType, String keyword, String sortType, String curPage,
            String rowCount) throws Exception {
        return mockMvc.perform(get("/api/schol/search/" + target).param("searchType", searchType).param("keyword", keyword)
                .param("sortType", sortType).param("curPage", curPage).param("rowCount", rowCount))
            .andExpect(status().isOk());
    }

    /**
     * queryForMap throws unless exactly one row matches. Each call therefore also asserts that a
     * single token row exists for AP01.
     */
    private Map<String, Object> token() {
        return jdbc.queryForMap("SELECT access_token, refresh_token, access_expire, refresh_expire FROM cb_ext_api_token"
                + " WHERE api_code = 'AP01'");
    }

    @Test
    void articlesArePagedAndTheTokenIsIssuedOnceThenReused() throws Exception {
        // rowCount=1 with two matches gives pageCnt 2. curPage is echoed back as the string "1"
        // under parameterData.
        search("arti", "TI", "graphene", "", "1", "1")
            .andExpect(jsonPath("$.pagination.totalCnt").value(2))
            .andExpect(jsonPath("$.pagination.pageCnt").value(2))
            .andExpect(jsonPath("$.parameterData.curPage").value("1"))
            .andExpect(jsonPath("$.listData", hasSize(1)))
            .andExpect(jsonPath("$.listData[0].Title", containsString("Graphene")))
            .andExpect(jsonPath("$.listData[0].JournalName").isNotEmpty());
        Map<String, Object> first = token();
        assertThat(first.get("access_token")).isNotNull();

        search("arti", "TI", "graphene", "", "2", "1")
            .andExpect(jsonPath("$.pagination.currentPageNo").value(2))
            .andExpect(jsonPath("$.listData", hasSize(1)));
        // The whole row is compared, expiry columns included, which shows that the second page
        // reused the stored pair rather than issuing or renewing one.
        assertThat(token()).isEqualTo(first);
    }

    @Test
    void patentsAreSearchedByApplicant() throws Exception {
        search("patent", "PA", "경기도사이버도서관", "", "", "")
            .andExpect(jsonPath("$.pagination.totalCnt").value(3))
            .andExpect(jsonPath("$.listData[*].Applicants", contains("경기도사이버도서관", "경기도사이버도서관", "경기도사이버도서관")))
            .andExpect(jsonPath("$.listData[0].ApplNum").isNotEmpty())
            .andExpect(jsonPath("$.listData[0].NationCode").value("KR"));
    }

    @Test
    void reportsAreSearchedByAuthorNewestFirst() throws Exception {
        // For this author the body is the plain text NO_RESULT, not JSON.
        search("report", "AU", "한국과학기술정보연구원", "", "", "")
            .andExpect(content().string("NO_RESULT"));
        // With sortType pubyear the years come back newest first: 2023, 2022, 2020.
        search("report", "", "인공지능", "pubyear", "", "")
            .andExpect(jsonPath("$.listData[*].Pubyear", contains("2023", "2022", "2020")))
            .andExpect(jsonPath("$.listData[0].Publisher").isNotEmpty());
    }

    @Test
    void trendsAnswerSubjectAndRegistrationDate() throws Exception {
        search("att", "", "배터리", "", "", "")
            .andExpect(jsonPath("$.pagination.totalCnt").value(3))
            .andExpect(jsonPath("$.listData[0].Subject").value("에너지"))
            .andExpect(jsonPath("$.listData[0].RegDate").isNotEmpty());
    }

    @Test
    void aKeywordMatchingNothingAnswersNoResult() throws Exception {
        // A keyword that matches nothing answers the literal text NO_RESULT rather than JSON with
        // an empty listData.
        search("arti", "", "nothing-matches-this", "", "", "").andExpect(content().string("NO_RESULT"));
    }

    @Test
    void anExpiredAccessTokenIsRenewedAndAnExpiredRefreshTokenIssuedAgain() throws Exception {
        search("arti", "", "battery", "", "", "");
        Map<String, Object> issued = token();

        // Moving access_expire a minute into the past forces a renewal on the next search. The
        // test expects a new access token but the same refresh token.
        jdbc.update("UPDATE cb_ext_api_token SET access_expire = NOW() - INTERVAL 1 MINUTE WHERE api_code = 'AP01'");
        search("arti", "", "battery", "", "", "").andExpect(jsonPath("$.listData").isNotEmpty());
        Map<String, Object> renewed = token();
        assertThat(renewed.get("access_token")).isNotEqualTo(issued.get("access_token"));
        assertThat(renewed.get("refresh_token")).isEqualTo(issued.get("refresh_token"));

        // expires within the 10 seconds the code allows for: a new pair is issued
        jdbc.update("UPDATE cb_ext_api_token SET refresh_expire = NOW() + INTERVAL 5 SECOND WHERE api_code = 'AP01'");
        search("arti", "", "battery", "", "", "").andExpect(jsonPath("$.listData").isNotEmpty());
        // The refresh token now differs from the first one issued, so the whole pair was replaced
        // rather than only the access token renewed.
        assertThat(token().get("refresh_token")).isNotEqualTo(issued.get("refresh_token"));
    }

    @Test
    void aTokenTheGatewayRefusesOrCannotRenewFails() throws Exception {
        search("arti", "", "battery", "", "", "");
        // Only the token value changes and its expiry stays in the future. The gateway refuses the
        // token, and the endpoint answers 409 Conflict.
        jdbc.update("UPDATE cb_ext_api_token SET access_token = 'forged.token' WHERE api_code = 'AP01'");
        // This calls mockMvc directly because the search helper would insist on 200.
        mockMvc.perform(get("/api/schol/search/arti").param("searchType", "").param("keyword", "battery")
                .param("sortType", "").param("curPage", "").param("rowCount", ""))
            .andExpect(status().isConflict());

        // Now the access token has expired and the refresh token is forged, so renewal is required
        // and cannot succeed. That case answers 500, unlike the 409 above.
        jdbc.update("UPDATE cb_ext_api_token SET access_expire = NOW() - INTERVAL 1 MINUTE, refresh_token = 'forged.token'"
                + " WHERE api_code = 'AP01'");
        mockMvc.perform(get("/api/schol/search/arti").param("searchType", "").param("keyword", "battery")
                .param("sortType", "").param("curPage", "").param("rowCount", ""))
            .andExpect(status().isInternalServerError());
    }
}
