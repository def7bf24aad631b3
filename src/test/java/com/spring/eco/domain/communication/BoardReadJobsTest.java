/*
 * Checks the read-only boards and the common endpoints through MockMvc, against rows the tests
 * insert directly with JdbcTemplate. The helpers notice, faq and ref each take a board key from
 * BoardRows.board with that board's code and then insert the board's own row under the same key.
 * Every title carries a fresh token, and list requests search by it, so rows left by other tests
 * do not change counts or order. The tests cover paging, filters, search fields, validation of
 * codes, view counts, hidden rows and file flags.
 */
package com.spring.eco.domain.communication;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.support.BoardRows;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The read-only boards (notice, FAQ, reference library) and the common API, on rows staff wrote.
 */
@SpringBootTest
@AutoConfigureMockMvc
class BoardReadJobsTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The top and active flags are Y/N; a row with active N is left out of lists and reads as
     * missing in detail.
     */
    private long notice(String category, String title, String content, String top, String active) {
        long key = BoardRows.board(jdbc, "BC01");
        jdbc.update("INSERT INTO notice (board_key, notice_category_code, notice_title, notice_content, notice_top_yn,"
                + " notice_active_yn) VALUES (?, ?, ?, ?, ?, ?)", key, category, title, content, top, active);
        return key;
    }

    private long faq(String sp, String faqCode, String title, String content) {
        long key = BoardRows.board(jdbc, "BC05");
        jdbc.update("INSERT INTO faq (board_key, sp_category_code, faq_category_code, faq_title, faq_content) VALUES (?, ?, ?, ?, ?)",
                key, sp, faqCode, title, content);
        return key;
    }

    /**
     * Content is fixed and the publication code is always RP01, whose looked-up name the list
     * returns.
     */
    private long ref(String category, String title, String active) {
        long key = BoardRows.board(jdbc, "BC03");
        jdbc.update("INSERT INTO ref_board (board_key, ref_category_code, ref_title, ref_content, ref_active_yn, ref_pub_category_code)"
                + " VALUES (?, ?, ?, '본문', ?, 'RP01')", key, category, title, active);
        return key;
    }

    @Test
    void noticeListPagesFiltersAndChecksTheCategory() throws Exception {
        String token = BoardRows.token();
        // Four notices are inserted in order: older, top, other and a hidden one, with the hidden
        // one's active flag N.
        long older = notice("NC01", token + " 점검", "본문 " + token + "c", "N", "Y");
        long top = notice("NC01", token + " 고정", "본문", "Y", "Y");
        long other = notice("NC02", token + " 전자책", "본문", "N", "Y");
        notice("NC01", token + " 내림", "본문", "N", "N");

        mockMvc.perform(get("/api/bbs/notice/nc-code"))
            .andExpect(jsonPath("$[*].noticeCategoryCode", hasItem("NC01")))
            .andExpect(jsonPath("$[*].noticeCategoryCode", not(hasItem("NC99"))));
        // The total is 3 because the hidden notice is not counted. The pinned notice comes first,
        // then the newest (other), so older falls to page 2; with 2 per page and 3 rows, next is
        // true.
        mockMvc.perform(get("/api/bbs/notice").param("searchKeyword", token).param("page", "1").param("sizePerPage", "2"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) top, (int) other)))
            .andExpect(jsonPath("$.pagination.totalCnt").value(3))
            .andExpect(jsonPath("$.pagination.next").value(true));
        mockMvc.perform(get("/api/bbs/notice").param("searchKeyword", token).param("page", "2").param("sizePerPage", "2"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) older)))
            .andExpect(jsonPath("$.pagination.prev").value(true))
            .andExpect(jsonPath("$.pagination.next").value(false));
        mockMvc.perform(get("/api/bbs/notice").param("searchKeyword", token).param("noticeCategoryCode", "NC02"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) other)));
        // Type c searches content: only older's content holds token+"c", and every title has a
        // space right after the token.
        mockMvc.perform(get("/api/bbs/notice").param("searchKeyword", token + "c").param("searchType", "c"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) older)));

        // An unknown category code is refused with 400, naming the field and a reason text.
        mockMvc.perform(get("/api/bbs/notice").param("noticeCategoryCode", "NC77"))
            .andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.fieldErrors[0].field").value("noticeCategoryCode"))
            .andExpect(jsonPath("$.fieldErrors[0].reason").value("분류 선택을 확인해 주세요."));
        mockMvc.perform(get("/api/bbs/notice").param("searchType", "X"))
            .andExpect(status().isBadRequest());
    }

    @Test
    void noticeDetailShowsItsFilesAndCountsTheView() throws Exception {
        String token = BoardRows.token();
        // The detail shows the attached file, and each read adds one to the view count: 1, then 2.
        long key = notice("NC03", token, "첫 줄", "N", "Y");
        BoardRows.file(jdbc, key, "안내.pdf");
        // The hidden notice has the same token as the visible one.
        long hidden = notice("NC03", token, "내림", "N", "N");

        mockMvc.perform(get("/api/bbs/notice/" + key))
            .andExpect(jsonPath("$.detail.noticeTitle").value(token))
            .andExpect(jsonPath("$.detail.noticeContent").value("첫 줄"))
            .andExpect(jsonPath("$.detail.noticeFileYn").value("Y"))
            .andExpect(jsonPath("$.detail.noticeViewCount").value(1))
            .andExpect(jsonPath("$.fileList[0].boardFileName").value("안내.pdf"));
        mockMvc.perform(get("/api/bbs/notice/" + key)).andExpect(jsonPath("$.detail.noticeViewCount").value(2));

        // A hidden notice and a key 1,000,000 past it give the same 409 and message, so a hidden
        // row cannot be told from a missing one.
        for (long unknown : new long[] {hidden, key + 1_000_000}) {
            mockMvc.perform(get("/api/bbs/notice/" + unknown))
                .andExpect(status().isConflict())
                .andExpect(jsonPath("$.message").value("존재하지 않는 게시글 입니다."));
        }
    }

    @Test
    void aPagePastTheEndGivesTheLastPageAndAnEmptyListNoPage() throws Exception {
        String token = BoardRows.token();
        for (int i = 0; i < 3; i++) {
            notice("NC01", token + i, "본문", "N", "Y");
        }
        // 3 rows at 2 per page make 2 pages, so page 9 is answered as page 2 holding the last 1
        // row.
        mockMvc.perform(get("/api/bbs/notice").param("searchKeyword", token).param("page", "9").param("sizePerPage", "2"))
            .andExpect(jsonPath("$.pagination.currentPageNo").value(2))
            .andExpect(jsonPath("$.listData", hasSize(1)))
            .andExpect(jsonPath("$.pagination.next").value(false));
        // A search matching nothing still answers 200, with an empty list and a total of 0.
        mockMvc.perform(get("/api/bbs/notice").param("searchKeyword", token + "none"))
            .andExpect(status().isOk())
            .andExpect(jsonPath("$.listData", hasSize(0)))
            .andExpect(jsonPath("$.pagination.totalCnt").value(0));
    }

    @Test
    void faqListsByTitleOrContentWithinItsCategories() throws Exception {
        String token = BoardRows.token();
        long join = faq("SP01", "FQ01", token + " 가입", "버튼을 누르세요");
        long ebook = faq("SP02", "FQ03", token + " 반납", "자동 반납 " + token + "c");

        mockMvc.perform(get("/api/bbs/faq/sp-code"))
            .andExpect(jsonPath("$[*].spCategoryCode", hasItem("SP07")))
            .andExpect(jsonPath("$[*].spCategoryCode", not(hasItem("SP99"))));
        // The FAQ codes for SP01 are exactly FQ01 and FQ02, so the later filter with FQ03 under
        // SP01 is refused.
        mockMvc.perform(post("/api/bbs/faq/faq-code").with(csrf()).param("spCategoryCode", "SP01"))
            .andExpect(jsonPath("$[*].faqCategoryCode", contains("FQ01", "FQ02")));

        // With one row per page, the later-inserted ebook comes first, its content is in the list,
        // and the total is 2.
        mockMvc.perform(get("/api/bbs/faq").param("searchKeyword", token).param("sizePerPage", "1"))
            .andExpect(jsonPath("$.listData[0].boardKey").value((int) ebook))
            .andExpect(jsonPath("$.listData[0].faqContent").value("자동 반납 " + token + "c"))
            .andExpect(jsonPath("$.pagination.totalCnt").value(2));
        mockMvc.perform(get("/api/bbs/faq").param("searchKeyword", token).param("sizePerPage", "1").param("page", "2"))
            .andExpect(jsonPath("$.listData[0].boardKey").value((int) join));
        // Both category filters together narrow the list to the SP01/FQ01 row alone.
        mockMvc.perform(get("/api/bbs/faq").param("searchKeyword", token).param("spCategoryCode", "SP01").param("faqCategoryCode", "FQ01"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) join)));

        // "c" and "t" pass the validator in either case and choose the searched field alike
        mockMvc.perform(get("/api/bbs/faq").param("searchKeyword", token + "c").param("searchType", "c"))
            .andExpect(jsonPath("$.listData[0].boardKey").value((int) ebook))
            .andExpect(jsonPath("$.listData[0].faqTitle").value(token + " 반납"));
        // A title search for token+"c" finds nothing, because both titles have a space after the
        // token.
        mockMvc.perform(get("/api/bbs/faq").param("searchKeyword", token + "c").param("searchType", "t"))
            .andExpect(jsonPath("$.listData", hasSize(0)));

        // An unknown service code is refused, and so is an FAQ code that does not belong to the
        // chosen service.
        mockMvc.perform(get("/api/bbs/faq").param("spCategoryCode", "SP88"))
            .andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.fieldErrors[0].field").value("spCategoryCode"));
        mockMvc.perform(get("/api/bbs/faq").param("spCategoryCode", "SP01").param("faqCategoryCode", "FQ03"))
            .andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.fieldErrors[0].field").value("faqCategoryCode"));
    }

    @Test
    void referenceLibraryListsAndShowsItsRows() throws Exception {
        String token = BoardRows.token();
        // Two active RF01 rows match the token; the RF02 row and the inactive RF01 row are
        // filtered out.
        long first = ref("RF01", token + " 통계", "Y");
        long second = ref("RF01", token + " 보고서", "Y");
        ref("RF02", token + " 법령", "Y");
        ref("RF01", token + " 내림", "N");
        BoardRows.file(jdbc, first, "통계.pdf");

        mockMvc.perform(get("/api/bbs/ref/ref-code"))
            .andExpect(jsonPath("$[*].refCategoryCode", contains("RF01", "RF02")));
        // Newest first: second is on page 1 and first on page 2, where the attached file sets
        // refFileYn to Y.
        mockMvc.perform(get("/api/bbs/ref").param("refCategoryCode", "RF01").param("searchKeyword", token).param("sizePerPage", "1"))
            .andExpect(jsonPath("$.listData[0].boardKey").value((int) second))
            .andExpect(jsonPath("$.pagination.totalCnt").value(2));
        mockMvc.perform(get("/api/bbs/ref").param("refCategoryCode", "RF01").param("searchKeyword", token)
                .param("sizePerPage", "1").param("page", "2"))
            .andExpect(jsonPath("$.listData[0].boardKey").value((int) first))
            .andExpect(jsonPath("$.listData[0].refFileYn").value("Y"))
            .andExpect(jsonPath("$.listData[0].refPubCategoryName").value("연구보고서"));
        // A reference list without refCategoryCode is refused with 400 on that field.
        mockMvc.perform(get("/api/bbs/ref").param("searchKeyword", token))
            .andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.fieldErrors[0].field").value("refCategoryCode"));

        mockMvc.perform(get("/api/bbs/ref/" + first))
            .andExpect(jsonPath("$.detail.refContent").value("본문"))
            .andExpect(jsonPath("$.detail.refViewCount").value(1))
            .andExpect(jsonPath("$.fileList[0].boardFileName").value("통계.pdf"));
        // Unlike the notice board, a missing reference key answers 200 with no detail, not 409.
        mockMvc.perform(get("/api/bbs/ref/" + (first + 1_000_000)))
            .andExpect(status().isOk())
            .andExpect(jsonPath("$.detail").doesNotExist());
    }

    @Test
    void commonApiAnswersRegionsTheDatabaseCheckAndAppLogs() throws Exception {
        // The region list has at least 8 entries; with regionKey 41110 it holds exactly one name.
        // The test and app-logging endpoints only need to answer 200.
        mockMvc.perform(get("/api/common/code/region"))
            .andExpect(jsonPath("$", hasSize(greaterThanOrEqualTo(8))));
        mockMvc.perform(get("/api/common/code/region").param("regionKey", "41110"))
            .andExpect(jsonPath("$[*].regionName", contains("수원시")));
        mockMvc.perform(get("/api/common/test")).andExpect(status().isOk());
        mockMvc.perform(get("/api/common/app/logging").param("screen", "main"))
            .andExpect(status().isOk());
    }
}
