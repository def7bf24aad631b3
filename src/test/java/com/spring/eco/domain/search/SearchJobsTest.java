/*
 * Exercises the integrated-search pages and JSON endpoints end to end through MockMvc in a full
 * Spring Boot context. Each test matches the answers against the fixed data the search backends
 * serve. The page tests check view names and model attributes. The API tests check totals,
 * pagination, ordered titles, facets, suggestions, thumbnail URLs and a bookshop detail lookup. No
 * session is attached and no database rows are prepared, so the tests share no state and can run
 * in any order.
 */
package com.spring.eco.domain.search;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.spring.eco.domain.search.model.SearchDetailVo;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The integrated-search jobs through the controllers, against the search stand-ins
 * (stubs/hosts/SearchEngine, PublicLibApi, EbookApi, MemoryApi, BookShop) and their data files.
 */
@SpringBootTest
@AutoConfigureMockMvc
class SearchJobsTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void searchPagesRenderTheirViews() throws Exception {
        // Each pair maps a page path to its template name under thymeleaf/search, and the loop
        // asserts 200 and that view for every pair. A new page needs only a new pair here.
        String[][] pages = {{"/page/search", "searchAll"}, {"/page/dpsearch", "dpSearch"}, {"/page/dpsearchApi", "dpSearchApi"},
            {"/page/searchAcademic", "searchAcademic"}, {"/page/openApi", "openApi"}};
        for (String[] page : pages) {
            mockMvc.perform(get(page[0])).andExpect(status().isOk()).andExpect(view().name("thymeleaf/search/" + page[1]));
        }
        // Without a session this page still renders its view but puts a login-required message
        // into the model. It is checked apart from the loop because of that extra attribute.
        mockMvc.perform(get("/page/foreign-journal"))
            .andExpect(view().name("thymeleaf/search/foreignJournal"))
            .andExpect(model().attribute("errorMessage", "로그인 후 이용이 가능합니다."));
    }

    @Test
    void detailPageShowsTheBookWithThumbnailAndDescription() throws Exception {
        // The bookInfo model attribute is cast to SearchDetailVo, so renaming it or changing its
        // type fails the test before any field is checked.
        SearchDetailVo book = (SearchDetailVo) mockMvc.perform(get("/page/searchDetail/publicLib").param("abbrId", "KMO000000106"))
            .andExpect(status().isOk())
            .andExpect(content().string(org.hamcrest.Matchers.containsString("자바의 정석")))
            .andReturn().getModelAndView().getModel().get("bookInfo");
        assertThat(book.getAuthor()).isEqualTo("남궁성");
        // Only the end of the cover URL is checked, so the host it is served from may change
        // without breaking this test.
        assertThat(book.getThumbUrl()).endsWith("/cover/9788960880702.svg");
        assertThat(book.getDescription()).isEqualTo("자바의 정석 자바 언어의 기초부터 객체지향까지 차근차근 설명한다.");

        // The holdings endpoint for the same id answers a JSON array of libraries in a fixed
        // order, each with its own call number.
        mockMvc.perform(get("/api/search/detail/publicLib").param("abbrId", "KMO000000106"))
            .andExpect(jsonPath("$[*].libNm", contains("안양중앙도서관", "용인중앙도서관", "분당도서관")))
            .andExpect(jsonPath("$[0].callNo").value("005.133 남16"));
    }

    @Test
    void allAnswersEveryPartForAKeywordAndEmptyPartsForNoMatch() throws Exception {
        // Each part of the combined answer is filled on its own. For this keyword ebookEb, memory
        // and publicLib have matches while ebookSub is empty. The next request shows that ebookSub
        // is not always empty.
        mockMvc.perform(get("/api/search/all").param("keyword", "역사").param("searchType", "all")
                .param("pageLength", "10").param("offset", "0").param("pageNo", "1"))
            .andExpect(jsonPath("$.ebookEb.searchEbookList[*].title", contains("경기도 역사 산책")))
            .andExpect(jsonPath("$.ebookSub.searchEbookList", empty()))
            .andExpect(jsonPath("$.memory.searchVoList[*].title", contains("고양 행주산성 대첩비")))
            .andExpect(jsonPath("$.publicLib.publicLibList[*].title", contains("경기도 역사 산책", "우리 음식의 역사")));
        mockMvc.perform(get("/api/search/all").param("keyword", "미술").param("searchType", "all")
                .param("pageLength", "10").param("offset", "0").param("pageNo", "1"))
            .andExpect(jsonPath("$.ebookSub.searchEbookList[*].title", contains("한국 미술사")));
        // A keyword with no match still answers every part, each holding an empty list rather than
        // a missing key.
        mockMvc.perform(get("/api/search/all").param("keyword", "없는검색어").param("searchType", "all")
                .param("pageLength", "10").param("offset", "0").param("pageNo", "1"))
            .andExpect(jsonPath("$.ebookEb.searchEbookList", empty()))
            .andExpect(jsonPath("$.ebookSub.searchEbookList", empty()))
            .andExpect(jsonPath("$.memory.searchVoList", empty()))
            .andExpect(jsonPath("$.publicLib.publicLibList", empty()));
    }

    @Test
    void suggestAnswersWordsThatBeginWithTheTypedLetters() throws Exception {
        // Every suggestion must begin with the typed syllable. The first one carries suggInfo as
        // the string "3", not a number.
        mockMvc.perform(get("/api/search/suggest").param("keyword", "한"))
            .andExpect(jsonPath("$.apiStatusCode").value(200))
            .andExpect(jsonPath("$.suggestList[*].suggWord", everyItem(startsWith("한"))))
            .andExpect(jsonPath("$.suggestList[0].suggWord").value("한강"))
            .andExpect(jsonPath("$.suggestList[0].suggInfo").value("3"));
    }

    @Test
    void ebookActiveAnswersTheSettingsOfBothTypes() throws Exception {
        // The answer holds one activation flag per e-book type plus the code of the subscription
        // type. The key names are matched case-sensitively.
        mockMvc.perform(get("/api/search/ebookActive"))
            .andExpect(jsonPath("$.EB_ActiveYn").value("Y"))
            .andExpect(jsonPath("$.SUBS_ActiveYn").value("Y"))
            .andExpect(jsonPath("$.SUBS_EbookCode").value("SUBS"));
    }

    @Test
    void ebookSearchPagesTheMatchesWithTheirFacets() throws Exception {
        // Four matches at pageLength 2 make pageNo 2 hold the third and fourth titles. The author
        // facet values must appear in exactly this order.
        mockMvc.perform(get("/api/search/ebook").param("searchType", "ebookEb").param("keyword", "한")
                .param("pageLength", "2").param("pageNo", "2").param("relate", "title"))
            .andExpect(jsonPath("$.pagination.totalCnt").value(4))
            .andExpect(jsonPath("$.pagination.currentPageNo").value(2))
            .andExpect(jsonPath("$.searchEbookList[*].title", contains("한국사 이야기 1", "한국사 이야기 2")))
            .andExpect(jsonPath("$.facetList.author[*].value", contains("이이화", "한강")));
    }

    @Test
    void memorySearchPagesTheArchiveTableOfTheEngine() throws Exception {
        // offset 3 and pageNo 2 name the same page at pageLength 3. Four matches leave 4 - 3 = 1
        // item on that page.
        mockMvc.perform(get("/api/search/memory").param("keyword", "수원").param("pageLength", "3")
                .param("offset", "3").param("pageNo", "2"))
            .andExpect(jsonPath("$.pagination.totalCnt").value(4))
            .andExpect(jsonPath("$.pagination.currentPageNo").value(2))
            .andExpect(jsonPath("$.searchVoList.length()").value(1));
    }

    @Test
    void regionsAndTheirLibrariesAreListed() throws Exception {
        // The region list only has to contain one known name, so other regions may be added
        // freely.
        mockMvc.perform(get("/api/search/publicLib/region"))
            .andExpect(jsonPath("$[*].regionName", hasItem("성남시")));
        // region takes a numeric code. pblNoUc comes back as JSON numbers, and the order here
        // follows the library names, not the numbers (141004 before 141003).
        mockMvc.perform(get("/api/search/publicLib/region/lib").param("region", "41130"))
            .andExpect(jsonPath("$[*].pblName", contains("분당도서관", "성남중앙도서관")))
            .andExpect(jsonPath("$[*].pblNoUc", contains(141004, 141003)));
    }

    @Test
    void publicLibPagesTheEngineAndNarrowsByRegionAndLibrary() throws Exception {
        // Eight matches at three per page put matches 4 to 6 on page 2. With relate=TITLE and
        // sort=asc those titles come back in ascending title order.
        mockMvc.perform(get("/api/search/publicLib").param("keyword", "한").param("detailSearchType", "ALL")
                .param("pageLength", "3").param("offset", "3").param("pageNo", "2").param("relate", "TITLE").param("sort", "asc"))
            .andExpect(jsonPath("$.pagination.totalCnt").value(8))
            .andExpect(jsonPath("$.publicLibList[*].title", contains("채식주의자", "파이썬 프로그래밍 입문", "한국 미술사")));
        // Adding region 41110 narrows the same keyword to four matches. The facet block comes back
        // alongside the list, with each facet holding a data array.
        mockMvc.perform(get("/api/search/publicLib").param("keyword", "한").param("detailSearchType", "ALL")
                .param("pageLength", "10").param("pageNo", "1").param("region", "41110"))
            .andExpect(jsonPath("$.pagination.totalCnt").value(4))
            .andExpect(jsonPath("$.facet.AUTHOR_STRV[0].data[*].value", hasItem("이이화")));
        // libno narrows further to a single library's holdings, here two titles in the order
        // shown.
        mockMvc.perform(get("/api/search/publicLib").param("keyword", "한").param("detailSearchType", "ALL")
                .param("pageLength", "10").param("pageNo", "1").param("region", "41110").param("libno", "141002"))
            .andExpect(jsonPath("$.publicLibList[*].title", contains("우리 음식의 역사", "파이썬 프로그래밍 입문")));
    }

    @Test
    void facetCountsAuthorsAndPublishersOfTheMatches() throws Exception {
        // Matches are grouped and counted per author and per publisher. Here the top author value
        // has count 2.
        mockMvc.perform(get("/api/search/facet").param("keyword", "한강").param("detailSearchType", "AUTHOR"))
            .andExpect(jsonPath("$.AUTHOR_STRV.data[0].value").value("한강"))
            .andExpect(jsonPath("$.AUTHOR_STRV.data[0].count").value(2))
            .andExpect(jsonPath("$.PUBLISHER_STRV.data[0].value").value("창비"));
    }

    @Test
    void thumbnailAnswersTheCoverForAYear() throws Exception {
        // The hyphenated ISBN is answered as a plain-text URL ending in its 13 digits without
        // hyphens. The cache header allows a year: 31536000 = 365 × 86400 seconds.
        mockMvc.perform(get("/api/search/publicLib/thumbnail").param("isbn", "978-89-7914-005-7"))
            .andExpect(header().string("Cache-Control", "max-age=31536000"))
            .andExpect(content().string(org.hamcrest.Matchers.endsWith("/cover/9788979140057.svg")));
    }

    @Test
    void archiveListAnswersItsMatchesWithPagination() throws Exception {
        // The total appears both at top level and under pagination. dcDescription joins two
        // sentences with no space after the period, and the test pins that exact text.
        mockMvc.perform(get("/api/search/memory/list").param("searchKeyword", "수원").param("currentPageNo", "1")
                .param("sizePerPage", "10").param("orderType", "date-d"))
            .andExpect(jsonPath("$.totalCnt").value(4))
            .andExpect(jsonPath("$.pagination.totalCnt").value(4))
            .andExpect(jsonPath("$.memoryDataList[0].title").value("수원 팔달문 시장 풍경"))
            .andExpect(jsonPath("$.memoryDataList[0].dcDescription").value("팔달문 앞 재래시장의 오후 풍경.상인과 손님들로 붐비는 골목."));
        // The /json variant answers the archive's nested memoryapiresult.searchresult structure,
        // with lower-case totalcnt. All four resources fit on one page of ten.
        mockMvc.perform(get("/api/search/memory/list/json").param("searchKeyword", "수원").param("currentPageNo", "1")
                .param("sizePerPage", "10"))
            .andExpect(jsonPath("$.memoryapiresult.searchresult.totalcnt").value(4))
            .andExpect(jsonPath("$.memoryapiresult.searchresult.list.resource.length()").value(4));
    }

    @Test
    void bookShopDetailAnswersTheBookAndSuccessFalseForAnUnknownIsbn() throws Exception {
        // A hyphenated ISBN finds the book. subTitle is an empty string rather than absent, and
        // only the start of the cover URL is compared.
        mockMvc.perform(get("/api/common/aladin/detail").param("isbn", "978-89-6088-070-2").param("detailYn", "Y"))
            .andExpect(jsonPath("$.success").value(true))
            .andExpect(jsonPath("$.book.title").value("자바의 정석"))
            .andExpect(jsonPath("$.book.cover").value(startsWith("http://127.0.0.1:9105/cover/9788960880702.svg")))
            .andExpect(jsonPath("$.book.subTitle").value(""));
        // An ISBN with no book answers success false and leaves the book key out entirely.
        mockMvc.perform(get("/api/common/aladin/detail").param("isbn", "9790000000000"))
            .andExpect(jsonPath("$.success").value(false))
            .andExpect(jsonPath("$.book").doesNotExist());
    }
}
