/*
 * Boots the application with the e-book API port set to 1 and a context-path root of /eco, then
 * drives the main page's e-book endpoints and the newsletter detail endpoint through MockMvc. The
 * first test calls the e-book endpoints with no mock bound and expects an error map in the body.
 * The second binds a MockRestServiceServer to the shared RestTemplate and scripts three API
 * answers in turn: a 5xx, a 304 and eight books. It restores the original request factory in
 * finally, so later tests in the same Spring context reach the real client. The third inserts a
 * newsletter row through BoardRows and deletes it in finally.
 */
package com.spring.eco.domain.gglib;

import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withServerError;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.support.BoardRows;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.client.ExpectedCount;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.client.RestTemplate;

/**
 * The main page's e-book lists when the e-book API is down or answers an error, and the newsletter
 * body's image paths under a context path.
 */
@SpringBootTest(properties = {"custom.ebook-api-port=1", "custom.context-path-root-dir=/eco"})
@AutoConfigureMockMvc
class LibrariesEbookSettingsTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    // The mocked answers in the second test reach the endpoints only because the e-book calls go
    // through this bean.
    @Autowired
    private RestTemplate restTemplate;

    @Test
    void ebookListsAnswerTheErrorMapWhenTheApiIsDown() throws Exception {
        // The e-book call fails here, yet the endpoint still answers HTTP 200. The failure is
        // reported only in the body: apiStatusCode 409, code EBON09, and no newEbookList.
        mockMvc.perform(get("/api/main/ebook/new"))
            .andExpect(status().isOk())
            .andExpect(jsonPath("$.apiStatusCode").value(409))
            .andExpect(jsonPath("$.apiCustomErrorCode").value("EBON09"))
            .andExpect(jsonPath("$.newEbookList").doesNotExist());
        // The recommended list reports the same failure, and its message carries the code in
        // brackets at the end.
        mockMvc.perform(get("/api/main/ebook/recom"))
            .andExpect(status().isOk())
            .andExpect(jsonPath("$.apiStatusCode").value(409))
            .andExpect(jsonPath("$.apiCustomErrorMsg").value("전자책API 통신 중 오류가 발생했습니다. [EBON09]"));
    }

    /** the API's answers the stand-in does not give: a server error, a bare 304, eight new books */
    @Test
    void ebookClientKeepsItsOwnCodesAndTheListKeepsSix() throws Exception {
        // Saved before binding, because bindTo replaces the RestTemplate's request factory with
        // the mock's, and this bean lives on in the shared context.
        ClientHttpRequestFactory factory = restTemplate.getRequestFactory();
        MockRestServiceServer api = MockRestServiceServer.bindTo(restTemplate).build();
        // The address built from the port property of 1; startsWith lets the query string vary
        // from call to call.
        String url = "https://127.0.0.1:1/ebook/contents";
        try {
            // a 5xx is EBON02, which the main page counts as a server error: no code for the user
            api.expect(requestTo(startsWith(url))).andRespond(withServerError());
            // Only the user-facing code is withheld; apiStatusCode is still 409, as in the
            // connection failure.
            mockMvc.perform(get("/api/main/ebook/recom"))
                .andExpect(jsonPath("$.apiStatusCode").value(409))
                .andExpect(jsonPath("$.apiCustomErrorCode").doesNotExist());

            // reset drops the previous expectation, so each scenario is checked against its own
            // script only.
            api.reset();
            // A bare 304 is not counted as a server error, so the user-facing code EBON09 appears
            // again.
            api.expect(requestTo(startsWith(url))).andRespond(withStatus(HttpStatus.NOT_MODIFIED));
            mockMvc.perform(get("/api/main/ebook/new"))
                .andExpect(jsonPath("$.apiStatusCode").value(409))
                .andExpect(jsonPath("$.apiCustomErrorCode").value("EBON09"));

            api.reset();
            // Eight books titled 책 1 to 책 8 with covers c1 to c8, which is more than the six the
            // lists keep.
            String books = IntStream.rangeClosed(1, 8)
                    .mapToObj(i -> "{\"TITLE\":\"책 " + i + "\",\"AUTHOR\":\"저자\",\"COVER_URL\":\"c" + i + "\",\"WEBPAGE_URL\":\"w" + i + "\"}")
                    .collect(Collectors.joining(","));
            // twice, because the new and recom requests below make one call each; a third call
            // would fail against the mock.
            api.expect(ExpectedCount.twice(), requestTo(startsWith(url)))
                .andRespond(withSuccess("{\"httpStatus\":\"OK\",\"message\":\"\",\"data\":{\"totalElements\":8,\"contents\":["
                        + books + "]}}", MediaType.APPLICATION_JSON));
            // Six of the eight are kept in API order: index 5 is the sixth book, so its cover is
            // c6.
            mockMvc.perform(get("/api/main/ebook/new"))
                .andExpect(jsonPath("$.apiStatusCode").value(200))
                .andExpect(jsonPath("$.newEbookList", hasSize(6)))
                .andExpect(jsonPath("$.newEbookList[5].ebookCoverUrl").value("c6"));
            mockMvc.perform(get("/api/main/ebook/recom"))
                .andExpect(jsonPath("$.recomEbookList", hasSize(6)));
        } finally {
            // Runs even when an assertion fails, so the mock never leaks into other tests sharing
            // this RestTemplate.
            restTemplate.setRequestFactory(factory);
        }
    }

    @Test
    void newsletterBodyImagesGetTheContextPath() throws Exception {
        // The token makes the title unique among rows staff wrote.
        String token = BoardRows.token();
        // Two img src values and one paragraph's text all begin with /attachfile; the expected
        // body shows that only the src attributes are rewritten.
        long key = BoardRows.insert(jdbc, "INSERT INTO lib_news_contents (lib_news_contents_edition, lib_news_contents_cate_code,"
                + " lib_news_contents_title, lib_news_contents) VALUES (0, 'LN01', ?, ?)", token,
                "<img src=\"/attachfile/news/a.png\"><p>/attachfile/b</p><img src=\"/attachfile/news/c.png\">");
        try {
            // With the root dir property /eco, each img src starting with /attachfile becomes
            // /eco/attachfile, and the text /attachfile/b is left untouched.
            mockMvc.perform(get("/api/lib-service/newsletter/contents/" + key))
                .andExpect(jsonPath("$.libNewsContents")
                    .value("<img src=\"/eco/attachfile/news/a.png\"><p>/attachfile/b</p><img src=\"/eco/attachfile/news/c.png\">"));
        } finally {
            // Deleted in finally, so a failed assertion does not leave the row in the table.
            jdbc.update("DELETE FROM lib_news_contents WHERE lib_news_contents_key = ?", key);
        }
    }
}
