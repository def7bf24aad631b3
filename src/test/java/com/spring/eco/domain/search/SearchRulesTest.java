/*
 * Checks the search endpoints through MockMvc against the full Spring Boot context, using the data
 * that context serves. Each test sends several requests in a row to one endpoint family and checks
 * the JSON body, the HTTP status or the view model. Hamcrest `contains` matches a whole list in
 * order, so every title or year list asserted here must match exactly, with nothing extra. The
 * only state is the injected MockMvc, and no test depends on another having run.
 */
package com.spring.eco.domain.search;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.domain.search.model.SearchDetailVo;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The rules the search jobs rest on: the engine's where text, the public-library API's year and
 * paging parameters, the detail page without a cover or a record, and the archive list's checks,
 * order and last page.
 */
@SpringBootTest
@AutoConfigureMockMvc
class SearchRulesTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * Three requests to /api/search/publicLib: one narrowed by class and year range, one with no
     * keyword, and one whose keyword contains a single quote.
     */
    @Test
    void engineWhereNarrowsByClassAndYearsNeedsAKeywordAndQuotesIt() throws Exception {
        // no sort given: the where text gets no "null" sort (nor a "(null)" class without classNo)
        mockMvc.perform(get("/api/search/publicLib").param("keyword", "한").param("classNo", "9")
                .param("strYear", "2015").param("endYear", "2018").param("pageLength", "10").param("offset", "0").param("pageNo", "1"))
            .andExpect(jsonPath("$.apiStatusCode").value(200))
            .andExpect(jsonPath("$.publicLibList[*].title", contains("한국사 이야기 1", "한국사 이야기 2")));
        // With only paging parameters there is no keyword, and the refusal comes as HTTP 409 with
        // its own errorCode and message rather than as a 400 field error.
        mockMvc.perform(get("/api/search/publicLib").param("pageLength", "10").param("offset", "0").param("pageNo", "1"))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.errorCode").value("SEARCH06"))
            .andExpect(jsonPath("$.message").value("검색어는 필수입니다."));
        // The apostrophe in O'Neil must not break the where text: the call still reports
        // apiStatusCode 200 and simply finds no hits.
        mockMvc.perform(get("/api/search/publicLib").param("keyword", "O'Neil").param("pageLength", "10")
                .param("offset", "0").param("pageNo", "1"))
            .andExpect(jsonPath("$.apiStatusCode").value(200))
            .andExpect(jsonPath("$.publicLibList", empty()));
    }

    /**
     * Each year bound is optional and applies alone: strYear 2016 alone keeps 2021 and 2016, while
     * endYear 2015 alone keeps only 2007.
     */
    @Test
    void publicApiSearchTakesYearBoundsAndTheRequestedPage() throws Exception {
        // The list order asserted is the order the endpoint returns, here 2021 before 2016.
        mockMvc.perform(get("/api/search/publicLib").param("keyword", "한").param("region", "41130").param("strYear", "2016")
                .param("pageLength", "10").param("pageNo", "1"))
            .andExpect(jsonPath("$.publicLibList[*].publishYear", contains("2021", "2016")));
        mockMvc.perform(get("/api/search/publicLib").param("keyword", "한").param("region", "41130").param("endYear", "2015")
                .param("pageLength", "10").param("pageNo", "1"))
            .andExpect(jsonPath("$.publicLibList[*].publishYear", contains("2007")));
        // Asks for page 2 at two per page, sorted by publisher year descending. A single title on
        // that page fits three matches split as 2 + 1, with pageCnt 2.
        mockMvc.perform(get("/api/search/publicLib").param("keyword", "한").param("region", "41130")
                .param("relate", "PUBLISHER_YEAR").param("sort", "desc").param("pageLength", "2").param("pageNo", "2"))
            .andExpect(jsonPath("$.pagination.currentPageNo").value(2))
            .andExpect(jsonPath("$.pagination.sizePerPage").value(2))
            .andExpect(jsonPath("$.pagination.pageCnt").value(2))
            .andExpect(jsonPath("$.publicLibList[*].title", contains("채식주의자")));
    }

    /**
     * A book with no cover still renders its detail page, and an abbrId with no record falls back
     * to the title and isbn sent in the request.
     */
    @Test
    void detailPageWithoutACoverOrARecordStillShowsTheBook() throws Exception {
        // The detail page puts a SearchDetailVo into the model under bookInfo. The cast depends on
        // that type being there.
        SearchDetailVo noCover = (SearchDetailVo) mockMvc.perform(get("/page/searchDetail/publicLib").param("abbrId", "KMO000000105"))
            .andExpect(status().isOk())
            .andReturn().getModelAndView().getModel().get("bookInfo");
        assertThat(noCover.getTitle()).isEqualTo("경기도 역사 산책");
        // There is no cover for this book, so thumbUrl stays null instead of becoming an empty or
        // default URL.
        assertThat(noCover.getThumbUrl()).isNull();
        assertThat(noCover.getDescription()).endsWith("경기도의 역사 현장을 걷는다.");
        // For an ISBN without a cover, the thumbnail endpoint answers with an empty body rather
        // than an error status.
        mockMvc.perform(get("/api/search/publicLib/thumbnail").param("isbn", "9788962620573"))
            .andExpect(content().string(""));

        // The abbrId UNKNOWN matches no record, so the page is built from the request's own title
        // and isbn parameters.
        SearchDetailVo fallback = (SearchDetailVo) mockMvc.perform(get("/page/searchDetail/publicLib").param("abbrId", "UNKNOWN")
                .param("title", "요청한 서명").param("isbn", "9788960880702"))
            .andExpect(status().isOk())
            .andReturn().getModelAndView().getModel().get("bookInfo");
        assertThat(fallback.getTitle()).isEqualTo("요청한 서명");
        // The cover path is derived from the isbn: 9788960880702 gives a URL ending in
        // /cover/9788960880702.svg.
        assertThat(fallback.getThumbUrl()).endsWith("/cover/9788960880702.svg");
    }

    /**
     * Covers the archive list's paging validation, keeping the requested order, and a last page
     * that holds a single item.
     */
    @Test
    void archiveListChecksPagingKeepsTheRequestedOrderAndReadsALastPageOfOne() throws Exception {
        // currentPageNo 0 and sizePerPage 5 are both rejected with 400, and both field errors are
        // reported in this order.
        mockMvc.perform(get("/api/search/memory/list").param("currentPageNo", "0").param("sizePerPage", "5"))
            .andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.fieldErrors[*].field", contains("currentPageNo", "sizePerPage")));
        // orderType title-d with searchType title must return exactly these four titles in exactly
        // this order.
        mockMvc.perform(get("/api/search/memory/list/json").param("searchKeyword", "수원").param("currentPageNo", "1")
                .param("sizePerPage", "10").param("orderType", "title-d").param("searchType", "title"))
            .andExpect(jsonPath("$.memoryapiresult.searchresult.list.resource[*].dcTitle",
                contains("수원 화성 행궁 전경 사진", "수원 화성 장안문 복원", "수원 화성 방화수류정", "수원 팔달문 시장 풍경")));
        // 11 matches at 10 a page: the second page holds one item
        mockMvc.perform(get("/api/search/memory/list").param("searchKeyword", "기").param("currentPageNo", "2")
                .param("sizePerPage", "10"))
            .andExpect(jsonPath("$.totalCnt").value(11))
            .andExpect(jsonPath("$.pagination.currentPageNo").value(2))
            .andExpect(jsonPath("$.memoryDataList[*].title", contains("광주 분원 백자 가마터")));
    }
}
