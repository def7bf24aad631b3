/*
 * Seeds library, statistics, reference-board, notice and cyber-news rows through JdbcTemplate and
 * checks the gg-lib and guide endpoints through MockMvc: paging, filters, order, detail views and
 * failure answers. The helpers record every row they insert. own keeps the table, key column and
 * key of single-table rows. board keeps the board keys whose rows span board and a child table.
 * The AfterEach hook deletes both kinds, so each test leaves the tables as it found them. Every
 * title or name carries a BoardRows token, so keyword searches match only the current test's rows;
 * lists fetched without a keyword are narrowed to those rows with JsonPath filters.
 */
package com.spring.eco.domain.gglib;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.support.BoardRows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Library search, statistics, publications, the representative library's notices, the
 * small-library guide and the guide documents' versions, on rows staff wrote.
 */
@SpringBootTest
@AutoConfigureMockMvc
class LibrariesJobsTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /** rows inserted here, removed after each test so the lists stay as staff left them */
    private final List<Object[]> inserted = new ArrayList<>();
    /**
     * Board keys from board(); after each test, every child table and then board itself are
     * cleared of these keys.
     */
    private final List<Long> boards = new ArrayList<>();

    @AfterEach
    void removeRows() {
        // Each entry is {table, key column, key}. Table and column come from the literals passed
        // to own, and the key is bound as a parameter.
        inserted.forEach(row -> jdbc.update("DELETE FROM " + row[0] + " WHERE " + row[1] + " = ?", row[2]));
        // board comes last in the array, so the board row is removed only after the rows in other
        // tables that carry its key.
        for (String table : new String[] {"board_file", "ref_board", "notice", "cyber_news", "board"}) {
            boards.forEach(key -> jdbc.update("DELETE FROM " + table + " WHERE board_key = ?", key));
        }
    }

    /**
     * Creates a board row in the given category and records its key. The caller must still insert
     * the matching row in the category's own table.
     */
    private long board(String category) {
        long key = BoardRows.board(jdbc, category);
        boards.add(key);
        return key;
    }

    /**
     * BoardRows.insert runs the SQL and returns the generated key. Recording that key lets
     * removeRows delete the row by keyColumn.
     */
    private long own(String table, String keyColumn, String sql, Object... args) {
        long key = BoardRows.insert(jdbc, sql, args);
        inserted.add(new Object[] {table, keyColumn, key});
        return key;
    }

    /**
     * One gps value fills both coordinates. Null leaves the library without a position, which
     * keeps it out of the gps list.
     */
    private long publicLib(String name, long region, String type, String gps) {
        return own("lib_public", "pbl_no", "INSERT INTO lib_public (pbl_name, region_key, pbl_type, pbl_tel, pbl_gps_x, pbl_gps_y,"
                + " holi_day) VALUES (?, ?, ?, '031-000-0000', ?, ?, '매주 월요일')", name, region, type, gps, gps);
    }

    /**
     * A ref_board row under a BC03 board. Its content is 본문 followed by the title, which the
     * content-search and detail assertions rebuild.
     */
    private long ref(String category, String pubCategory, String title, String year, String active) {
        long key = board("BC03");
        jdbc.update("INSERT INTO ref_board (board_key, ref_category_code, ref_title, ref_content, ref_active_yn, ref_pub_category_code,"
                + " ref_pub_author, ref_pub_year) VALUES (?, ?, ?, ?, ?, ?, '경기도사서회', ?)",
                key, category, title, "본문 " + title, active, pubCategory, year);
        return key;
    }

    /**
     * A notice under a BC01 board. top and active are Y/N flags, and the content is again 본문 plus
     * the title.
     */
    private long notice(String category, String title, String top, String active) {
        long key = board("BC01");
        jdbc.update("INSERT INTO notice (board_key, notice_category_code, notice_title, notice_content, notice_top_yn,"
                + " notice_active_yn) VALUES (?, ?, ?, ?, ?, ?)", key, category, title, "본문 " + title, top, active);
        return key;
    }

    /**
     * Attaches a file row to the board with extension pdf and size 10. The name is what the detail
     * views report.
     */
    private void file(long boardKey, String name, String uuid) {
        jdbc.update("INSERT INTO board_file (board_key, board_file_name, board_file_uuid, board_file_extension, board_file_size)"
                + " VALUES (?, ?, ?, 'pdf', 10)", boardKey, name, uuid);
    }

    @Test
    void librarySearchPagesFiltersAndShowsEachKind() throws Exception {
        String token = BoardRows.token();
        List<Long> suwon = new ArrayList<>();
        // Eleven public libraries in region 41110. Names are zero-padded 01 to 11, so name order
        // matches insertion order. Only libraries 1 and 2 get coordinates, 37.21 and 37.22.
        for (int i = 1; i <= 11; i++) {
            suwon.add(publicLib(String.format("%s 공공 %02d", token, i), 41110, "PB01", i <= 2 ? "37.2" + i : null));
        }
        // The only token row in region 41130, and the only one of type PB02.
        long seongnam = publicLib(token + " 사립", 41130, "PB02", null);
        // Two small libraries of type OT01; only the first has a telephone, which the otr detail
        // checks.
        long small1 = own("lib_other", "otr_rec_key", "INSERT INTO lib_other (otr_name, region_key, otr_type, otr_tel) VALUES (?, 41110, 'OT01', '031-111-1111')",
                token + " 작은 1");
        own("lib_other", "otr_rec_key", "INSERT INTO lib_other (otr_name, region_key, otr_type) VALUES (?, 41110, 'OT01')", token + " 작은 2");

        // 14 rows match (11 public, 1 PB02, 2 small) at the default page size of 10. Page 1 is
        // full and next is true. The first row is library 01, with its region and type names
        // joined in.
        mockMvc.perform(get("/api/gg-lib/search").param("pblName", token))
            .andExpect(jsonPath("$.listData", hasSize(10)))
            .andExpect(jsonPath("$.listData[0].pblNo").value(suwon.get(0)))
            .andExpect(jsonPath("$.listData[0].regionName").value("수원시"))
            .andExpect(jsonPath("$.listData[0].typeNm").value("공립 공공도서관"))
            .andExpect(jsonPath("$.pagination.totalCnt").value(14))
            .andExpect(jsonPath("$.pagination.next").value(true));
        // Page 2 holds the remaining four: public library 11, the PB02 library, then the small
        // libraries, which answer in otr fields. rnum goes on from 11, and every row carries the
        // total count 14.
        mockMvc.perform(get("/api/gg-lib/search").param("pblName", token).param("page", "2"))
            .andExpect(jsonPath("$.listData[*].pblName", contains(token + " 공공 11", token + " 사립")))
            .andExpect(jsonPath("$.listData[2].otrRecKey").value(small1))
            .andExpect(jsonPath("$.listData[2].otrName").value(token + " 작은 1"))
            .andExpect(jsonPath("$.listData[2].typeNm").value("작은도서관"))
            .andExpect(jsonPath("$.listData[0].rnum").value(11))
            .andExpect(jsonPath("$.listData[0].cnt").value(14));
        // The region filter leaves only the 41130 library.
        mockMvc.perform(get("/api/gg-lib/search").param("pblName", token).param("regionKey", "41130"))
            .andExpect(jsonPath("$.listData[*].pblNo", contains((int) seongnam)));
        // Type OT01 limits the search to small libraries, which come back in insertion order.
        mockMvc.perform(get("/api/gg-lib/search").param("pblName", token).param("pblType", "OT01"))
            .andExpect(jsonPath("$.listData[*].otrName", contains(token + " 작은 1", token + " 작은 2")));
        // Only libraries with coordinates are listed. The second has pblGpsY 37.22 because gps
        // filled both columns.
        mockMvc.perform(get("/api/gg-lib/search/gpsList").param("pblName", token))
            .andExpect(jsonPath("$[*].pblNo", contains(suwon.get(0).intValue(), suwon.get(1).intValue())))
            .andExpect(jsonPath("$[1].pblGpsY").value("37.22"));

        // Lookups for the filter menus; only the codes used by this test's rows are checked.
        mockMvc.perform(get("/api/gg-lib/search/city"))
            .andExpect(jsonPath("$[?(@.regionKey == 41110)].regionName", contains("수원시")));
        mockMvc.perform(get("/api/gg-lib/search/type"))
            .andExpect(jsonPath("$[?(@.pblType == 'PB01')].typeNm", contains("공립 공공도서관")))
            .andExpect(jsonPath("$[?(@.otrType == 'OT01')].typeNm", contains("작은도서관")));

        mockMvc.perform(get("/api/gg-lib/search/pub/" + suwon.get(0)))
            .andExpect(jsonPath("$.pblName").value(token + " 공공 01"))
            .andExpect(jsonPath("$.holiDay").value("매주 월요일"))
            .andExpect(jsonPath("$.regionName").value("수원시"));
        mockMvc.perform(get("/api/gg-lib/search/otr/" + small1))
            .andExpect(jsonPath("$.otrName").value(token + " 작은 1"))
            .andExpect(jsonPath("$.otrTel").value("031-111-1111"))
            .andExpect(jsonPath("$.typeNm").value("작은도서관"));
        // A key one million above the last insert is taken as absent. A miss answers 409 with a
        // message rather than 404.
        mockMvc.perform(get("/api/gg-lib/search/pub/" + (seongnam + 1_000_000)))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("공공도서관 상세 조회 실패"));
        mockMvc.perform(get("/api/gg-lib/search/otr/" + (small1 + 1_000_000)))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("기타도서관 상세 조회 실패"));
    }

    @Test
    void statisticsChartTheShownYearsAndListTheYearbookFiles() throws Exception {
        // A year from 3000 to 8999, with year+1 and year+2, keeps these rows apart from real
        // statistics years.
        int year = ThreadLocalRandom.current().nextInt(3000, 9000);
        // year+1 has every column, year has a minimal row, and year+2 is marked stats_situation N.
        own("lib_stats", "stats_key", "INSERT INTO lib_stats (stats_year, stats_count, stats_per_population, stats_count_books,"
                + " stats_per_count_books, stats_loan_count) VALUES (?, 301, 45000, 32000000, '2.35', 41000000)", year + 1);
        own("lib_stats", "stats_key", "INSERT INTO lib_stats (stats_year, stats_count, stats_per_count_books) VALUES (?, 290, '2.20')", year);
        own("lib_stats", "stats_key", "INSERT INTO lib_stats (stats_year, stats_count, stats_situation) VALUES (?, 1, 'N')", year + 2);
        String category = BoardRows.token();
        long older = own("lib_stats_data", "data_seq", "INSERT INTO lib_stats_data (data_category, data_original, data_uuid, data_rep_name)"
                + " VALUES (?, '통계연감 상.pdf', 'uuid-a', '통계연감')", category);
        long newer = own("lib_stats_data", "data_seq", "INSERT INTO lib_stats_data (data_category, data_original, data_uuid, data_rep_name)"
                + " VALUES (?, '통계연감 하.pdf', 'uuid-b', '통계연감')", category);
        own("lib_stats_data", "data_seq", "INSERT INTO lib_stats_data (data_category, data_original, data_uuid, data_situation)"
                + " VALUES (?, '내림.pdf', 'uuid-c', 'N')", category);

        // JsonPath filter that keeps only the test's three years out of the full chart.
        String mine = "$[?(@.statsYear >= " + year + " && @.statsYear <= " + (year + 2) + ")]";
        // The N row is absent, and the rest come in ascending year: year with count 290, then
        // year+1 with 301.
        mockMvc.perform(get("/api/gg-lib/stats/chart"))
            .andExpect(jsonPath(mine + ".statsYear", contains(year, year + 1)))
            .andExpect(jsonPath(mine + ".statsCount", contains(290, 301)));
        // With statsYear set, the chart holds just that year, including its extra columns.
        mockMvc.perform(get("/api/gg-lib/stats/chart").param("statsYear", String.valueOf(year + 1)))
            .andExpect(jsonPath("$", hasSize(1)))
            .andExpect(jsonPath("$[0].statsPerCountBooks").value("2.35"))
            .andExpect(jsonPath("$[0].statsLoanCount").value(41000000));

        // The category's files with data_situation N left out, newest data_seq first, with their
        // original name and uuid.
        mockMvc.perform(get("/api/gg-lib/stats/down").param("dataCategory", category))
            .andExpect(jsonPath("$[*].dataSeq", contains((int) newer, (int) older)))
            .andExpect(jsonPath("$[0].dataOriginal").value("통계연감 하.pdf"))
            .andExpect(jsonPath("$[0].dataUuid").value("uuid-b"));
        // Without a category, files of all categories are listed, this one's included; hasItem
        // tolerates the staff rows.
        mockMvc.perform(get("/api/gg-lib/stats/down"))
            .andExpect(jsonPath("$[*].dataSeq", hasItem((int) older)));
    }

    @Test
    void publicationsPageByCategoryYearAndWordAndShowTheirCover() throws Exception {
        String token = BoardRows.token();
        // An RP01 report from 2019 with two files. The list is expected to show the png's uuid as
        // the cover.
        long report = ref("RF01", "RP01", token + " 연구", "2019", "Y");
        file(report, "표지.png", "cover-" + token);
        file(report, "본문.pdf", "body-" + token);
        long stats = ref("RF01", "RP02", token + " 통계", "2020", "Y");
        long book = ref("RF02", "RP03", token + " 발간", "2020", "Y");
        // Inactive, so it must appear nowhere.
        ref("RF01", "RP01", token + " 내림", "2020", "N");
        // Active but without a publication category, so it is neither listed nor found by detail.
        long plain = ref("RF01", null, token + " 일반", "2020", "Y");

        // Three rows match (book, stats, report). At two per page, the later-inserted book comes
        // before stats.
        mockMvc.perform(get("/api/gg-lib/publication").param("searchCondition.searchKeyword", token).param("sizePerPage", "2"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) book, (int) stats)))
            .andExpect(jsonPath("$.pagination.totalCnt").value(3));
        // Page 2 holds the report, with its png uuid and its category name joined.
        mockMvc.perform(get("/api/gg-lib/publication").param("searchCondition.searchKeyword", token).param("sizePerPage", "2")
                .param("page", "2"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) report)))
            .andExpect(jsonPath("$.listData[0].boardFileUuid").value("cover-" + token))
            .andExpect(jsonPath("$.listData[0].refPubCategoryName").value("연구보고서"));
        // The publication-category filter leaves only the RP02 row.
        mockMvc.perform(get("/api/gg-lib/publication").param("searchCondition.searchKeyword", token).param("sizePerPage", "9")
                .param("refPubCategoryCode", "RP02"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) stats)));
        // The year filter leaves the only 2019 row.
        mockMvc.perform(get("/api/gg-lib/publication").param("searchCondition.searchKeyword", token).param("sizePerPage", "9")
                .param("refPubYear", "2019"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) report)));
        // searchType C searches the content. The stats row's full content matches only that row.
        mockMvc.perform(get("/api/gg-lib/publication").param("searchCondition.searchKeyword", "본문 " + token + " 통계")
                .param("searchCondition.searchType", "C").param("sizePerPage", "9"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) stats)));

        // The detail view adds content, author and the attached file's extension.
        mockMvc.perform(get("/api/gg-lib/publication/" + report))
            .andExpect(jsonPath("$.refContent").value("본문 " + token + " 연구"))
            .andExpect(jsonPath("$.refPubAuthor").value("경기도사서회"))
            .andExpect(jsonPath("$.boardFileExtension").value("pdf"));
        // The uncategorised row and an absent key both answer 409 with the same message.
        for (long notPublication : new long[] {plain, report + 1_000_000}) {
            mockMvc.perform(get("/api/gg-lib/publication/" + notPublication))
                .andExpect(status().isConflict())
                .andExpect(jsonPath("$.message").value("발간자료 상세조회 실패"));
        }
        // Categories come in code order, RP01 to RP03, each with its name.
        mockMvc.perform(get("/api/gg-lib/publication/cate"))
            .andExpect(jsonPath("$[*].refPubCategoryCode", contains("RP01", "RP02", "RP03")))
            .andExpect(jsonPath("$[2].refPubCategoryName").value("발간자료"));
    }

    @Test
    void representativeLibraryNoticesPageByTenAndCountTheirViews() throws Exception {
        String token = BoardRows.token();
        List<Long> keys = new ArrayList<>();
        // Twelve cyber-news rows under BC06 boards. Only the third row's content gets the extra
        // word 휴관.
        for (int i = 1; i <= 12; i++) {
            long key = board("BC06");
            jdbc.update("INSERT INTO cyber_news (board_key, cyber_news_title, cyber_news_content) VALUES (?, ?, ?)",
                    key, token + " 공지 " + i, "내용 " + token + (i == 3 ? " 휴관" : ""));
            keys.add(key);
        }
        // A file on the first notice, which later sets its file flag and its detail file list.
        file(keys.get(0), "안내문.hwp", "n-" + token);

        // Ten per page, newest first, so page 1 opens with the twelfth row and the total is 12.
        mockMvc.perform(get("/api/gg-lib/represent").param("searchCondition.searchKeyword", token))
            .andExpect(jsonPath("$.listData", hasSize(10)))
            .andExpect(jsonPath("$.listData[0].boardKey").value(keys.get(11)))
            .andExpect(jsonPath("$.pagination.totalCnt").value(12));
        // Page 2 holds the second and first rows. The first has a file, so its flag is Y, and its
        // rnum is 12.
        mockMvc.perform(get("/api/gg-lib/represent").param("searchCondition.searchKeyword", token).param("page", "2"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains(keys.get(1).intValue(), keys.get(0).intValue())))
            .andExpect(jsonPath("$.listData[1].cyberNewsFileYn").value("Y"))
            .andExpect(jsonPath("$.listData[1].rnum").value(12));
        // Content search for 휴관. hasItem is used because staff rows may contain the word too.
        mockMvc.perform(get("/api/gg-lib/represent").param("searchCondition.searchKeyword", "휴관")
                .param("searchCondition.searchType", "C"))
            .andExpect(jsonPath("$.listData[*].boardKey", hasItem(keys.get(2).intValue())));

        // Each detail read adds one view, so the first read shows 1 and the second 2.
        mockMvc.perform(get("/api/gg-lib/represent/" + keys.get(0)))
            .andExpect(jsonPath("$.detail.cyberNewsTitle").value(token + " 공지 1"))
            .andExpect(jsonPath("$.detail.cyberNewsViewCount").value(1))
            .andExpect(jsonPath("$.fileDetail[0].boardFileName").value("안내문.hwp"))
            .andExpect(jsonPath("$.fileDetail[0].boardFileUuid").value("n-" + token));
        mockMvc.perform(get("/api/gg-lib/represent/" + keys.get(0)))
            .andExpect(jsonPath("$.detail.cyberNewsViewCount").value(2));
        // a notice of another board is not the representative library's
        long other = notice("NC01", token, "N", "Y");
        // A notice of another category and an absent key both answer 409.
        for (long unknown : new long[] {other, keys.get(11) + 1_000_000}) {
            mockMvc.perform(get("/api/gg-lib/represent/" + unknown))
                .andExpect(status().isConflict())
                .andExpect(jsonPath("$.message").value("경기도 대표도서관 공지사항 상세조회 실패"));
        }
    }

    @Test
    void smallLibraryGuideListsItsNoticesOnlyAndShowsTheirFiles() throws Exception {
        String token = BoardRows.token();
        // Three active NC05 notices, one of them pinned, plus an inactive NC05 notice and an
        // active NC01 notice, neither of which should be listed.
        long older = notice("NC05", token + " 운영", "N", "Y");
        long top = notice("NC05", token + " 고정", "Y", "Y");
        long newer = notice("NC05", token + " 모집", "N", "Y");
        notice("NC05", token + " 내림", "N", "N");
        long elsewhere = notice("NC01", token + " 홈페이지", "N", "Y");
        file(newer, "신청서.hwp", "s-" + token);

        // The pinned row comes first, then the newest. There are three active NC05 matches, and
        // the file on newer makes fileExistsYn Y.
        mockMvc.perform(get("/api/gg-lib/small/").param("searchKeyword", token).param("sizePerPage", "2"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) top, (int) newer)))
            .andExpect(jsonPath("$.listData[1].fileExistsYn").value("Y"))
            .andExpect(jsonPath("$.pagination.totalCnt").value(3));
        // Page 2 holds the oldest, numbered 3.
        mockMvc.perform(get("/api/gg-lib/small/").param("searchKeyword", token).param("sizePerPage", "2").param("page", "2"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) older)))
            .andExpect(jsonPath("$.listData[0].rnum").value(3));
        // Content search with searchType C matches only the row whose body is that text.
        mockMvc.perform(get("/api/gg-lib/small/").param("searchKeyword", "본문 " + token + " 모집").param("searchType", "C"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) newer)));

        // A detail read returns the files too and increments the view count: 1 here, then 2.
        mockMvc.perform(get("/api/gg-lib/small/" + newer))
            .andExpect(jsonPath("$.detail.noticeContent").value("본문 " + token + " 모집"))
            .andExpect(jsonPath("$.detail.noticeViewCount").value(1))
            .andExpect(jsonPath("$.fileList[0].boardFileName").value("신청서.hwp"));
        mockMvc.perform(get("/api/gg-lib/small/" + newer)).andExpect(jsonPath("$.detail.noticeViewCount").value(2));
        // A notice outside the guide answers 200 with no detail and an empty file list, not 409.
        mockMvc.perform(get("/api/gg-lib/small/" + elsewhere))
            .andExpect(status().isOk())
            .andExpect(jsonPath("$.detail").doesNotExist())
            .andExpect(jsonPath("$.fileList", hasSize(0)));
        // Read from the database to show that the refused read did not increment that notice's
        // view count.
        Integer views = jdbc.queryForObject("SELECT notice_view_count FROM notice WHERE board_key = ?", Integer.class, elsewhere);
        assertThat(views).isZero();
    }

    @Test
    void guideDocumentsListTheirOwnVersionsNewestFirst() throws Exception {
        String token = BoardRows.token();
        // Two active privacy versions and one inactive one, plus one version each for terms and
        // cctv, all without a publication category or year.
        long privacyOld = ref("RF04", null, token + " 개인정보 v1", null, "Y");
        long privacyNew = ref("RF04", null, token + " 개인정보 v2", null, "Y");
        ref("RF04", null, token + " 개인정보 내림", null, "N");
        long terms = ref("RF03", null, token + " 약관 v1", null, "Y");
        long cctv = ref("RF05", null, token + " 영상정보 v1", null, "Y");

        // Regex filter that keeps only this test's titles in lists that also hold staff's
        // versions.
        String mine = "$[?(@.refTitle =~ /" + token + ".*/)]";
        // Newest version first; the inactive version is left out.
        mockMvc.perform(get("/api/guide/privacy/"))
            .andExpect(jsonPath(mine + ".boardKey", contains((int) privacyNew, (int) privacyOld)));
        mockMvc.perform(get("/api/guide/privacy/" + privacyOld))
            .andExpect(jsonPath("$.refContent").value("본문 " + token + " 개인정보 v1"));
        mockMvc.perform(get("/api/guide/terms/"))
            .andExpect(jsonPath(mine + ".boardKey", contains((int) terms)));
        mockMvc.perform(get("/api/guide/terms/" + terms))
            .andExpect(jsonPath("$.refTitle").value(token + " 약관 v1"));
        mockMvc.perform(get("/api/guide/cctv/"))
            .andExpect(jsonPath(mine + ".boardKey", contains((int) cctv)));
        mockMvc.perform(get("/api/guide/cctv/" + cctv))
            .andExpect(jsonPath("$.refContent").value("본문 " + token + " 영상정보 v1"));
        // another document's version, or none: 200 without a body
        mockMvc.perform(get("/api/guide/privacy/" + terms))
            .andExpect(status().isOk())
            .andExpect(content().string(""));
    }
}
