/*
 * Seeds newsletter issues and their contents, book stories, notice, Q&A and FAQ rows, banners,
 * tiles and monthly picks, then reads them back through the newsletter and main-page endpoints
 * with MockMvc. own and board record the inserted keys, and the AfterEach hook deletes them, so
 * each test leaves the tables as it found them. Assertions over shared lists are narrowed to this
 * test's rows through a BoardRows token. pick chains two inserts, a meta book and that month's
 * pick, and the book stories and book-magic rows refer to the pick's key. The last test only
 * reads: it checks the e-book lists against the fixed data the e-book client receives in the test
 * setup.
 */
package com.spring.eco.domain.gglib;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.support.BoardRows;
import com.spring.eco.support.UserRows;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The newsletter and the main page's API, on rows staff wrote, and the main page's e-book lists
 * from the e-book stand-in (stubs/data/ebooks.tsv).
 */
@SpringBootTest
@AutoConfigureMockMvc
class LibrariesNewsletterMainTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /** rows inserted here, removed after each test so the lists stay as staff left them */
    private final List<Object[]> inserted = new ArrayList<>();
    /**
     * Board keys from board(); their rows in each child table, then in board, are deleted after
     * each test.
     */
    private final List<Long> boards = new ArrayList<>();

    @AfterEach
    void removeRows() {
        // Each entry is {table, key column, key}, deleted by that key.
        inserted.forEach(row -> jdbc.update("DELETE FROM " + row[0] + " WHERE " + row[1] + " = ?", row[2]));
        // board comes last, after the rows that carry its key.
        for (String table : new String[] {"notice", "qna", "faq", "board"}) {
            boards.forEach(key -> jdbc.update("DELETE FROM " + table + " WHERE board_key = ?", key));
        }
    }

    private long board(String category) {
        long key = BoardRows.board(jdbc, category);
        boards.add(key);
        return key;
    }

    private long own(String table, String keyColumn, String sql, Object... args) {
        long key = BoardRows.insert(jdbc, sql, args);
        inserted.add(new Object[] {table, keyColumn, key});
        return key;
    }

    /**
     * Contents of an edition and category, with a fixed press name.
     */
    private long contents(int edition, String category, String title, String body) {
        return own("lib_news_contents", "lib_news_contents_key", "INSERT INTO lib_news_contents (lib_news_contents_edition,"
                + " lib_news_contents_cate_code, lib_news_contents_title, lib_news_contents, lib_news_contents_press)"
                + " VALUES (?, ?, ?, ?, '경기일보')", edition, category, title, body);
    }

    /** a meta book and the librarians' pick of it for the month */
    private long pick(String title, YearMonth month) {
        // The isbn comes from a token so it is unique. The cover URL is built from the title,
        // which the book-story assertion rebuilds.
        long book = own("cb_meta_book", "meta_book_idx", "INSERT INTO cb_meta_book (isbn, meta_title, meta_author, cover_img_url)"
                + " VALUES (?, ?, '김사서', ?)", BoardRows.token(), title, "https://127.0.0.1/cover/" + title + ".jpg");
        // The month is stored in YearMonth's yyyy-MM text form, which is how the main page picks
        // out the current month.
        return own("bm_librarian_recom", "bm_lr_idx", "INSERT INTO bm_librarian_recom (meta_book_idx, bm_lr_month) VALUES (?, ?)",
                book, month.toString());
    }

    @Test
    void newsletterPagesItsArticlesAndStoriesAndShowsTheLatestIssue() throws Exception {
        String token = BoardRows.token();
        // One above the highest edition, or 1 on an empty table, so this issue is the latest and
        // the latest-issue endpoints answer it.
        Integer last = jdbc.queryForObject("SELECT MAX(lib_news_edition) FROM lib_news", Integer.class);
        int edition = (last == null ? 0 : last) + 1;
        long issue = own("lib_news", "lib_news_key", "INSERT INTO lib_news (lib_news_edition, lib_news_publication, news_thumb_name,"
                + " news_thumb_uuid) VALUES (?, '2025-05', '표지.png', ?)", edition, "issue-" + token);
        // Three contents in the new edition (LN01, LN04, LN02) and one LN01 in the previous
        // edition.
        long story = contents(edition, "LN01", token + " 이달의 이야기", "<p>" + token + "</p><img src=\"/attachfile/news/a.png\">");
        long press = contents(edition, "LN04", token + " 언론", "<p>보도</p>");
        long news = contents(edition, "LN02", token + " 개관 소식", "<p>개관</p>");
        contents(edition - 1, "LN01", token + " 지난 호", "<p>지난</p>");

        // Four matches, ordered by edition from latest, then newest row first: news, press, story,
        // last issue's. Two per page, so page 1 is news then press.
        mockMvc.perform(get("/api/lib-service/newsletter/contents").param("searchKeyword", token).param("sizePerPage", "2"))
            .andExpect(jsonPath("$.listData[*].libNewsContentsKey", contains((int) news, (int) press)))
            .andExpect(jsonPath("$.listData[1].libNewsContentsCateName").value("언론 속 도서관"))
            .andExpect(jsonPath("$.pagination.totalCnt").value(4));
        // Page 2 holds story, then the previous edition's row, numbered 4.
        mockMvc.perform(get("/api/lib-service/newsletter/contents").param("searchKeyword", token).param("sizePerPage", "2")
                .param("page", "2"))
            .andExpect(jsonPath("$.listData[0].libNewsContentsKey").value(story))
            .andExpect(jsonPath("$.listData[1].libNewsContentsEdition").value(edition - 1))
            .andExpect(jsonPath("$.listData[1].rnum").value(4));
        // Category and edition filters together leave only the story.
        mockMvc.perform(get("/api/lib-service/newsletter/contents").param("searchKeyword", token).param("sizePerPage", "9")
                .param("libNewsContentsCateCode", "LN01").param("libNewsContentsEdition", String.valueOf(edition)))
            .andExpect(jsonPath("$.listData[*].libNewsContentsKey", contains((int) story)));
        // The body comes back as stored, img path included, with the category name joined.
        mockMvc.perform(get("/api/lib-service/newsletter/contents/" + story))
            .andExpect(jsonPath("$.libNewsContents").value("<p>" + token + "</p><img src=\"/attachfile/news/a.png\">"))
            .andExpect(jsonPath("$.libNewsContentsCateName").value("이달의 이야기"));
        mockMvc.perform(get("/api/lib-service/newsletter/contents/" + (story + 1_000_000)))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("소식지 콘텐츠 상세조회 실패"));
        // All four category codes, in code order.
        mockMvc.perform(get("/api/lib-service/newsletter/cate"))
            .andExpect(jsonPath("$[*].libNewsContentsCateCode", contains("LN01", "LN02", "LN03", "LN04")));

        // the "view all" page: the latest issue's articles, its library news apart, its cover
        mockMvc.perform(get("/api/lib-service/newsletter"))
            .andExpect(jsonPath("$.listData[*].libNewsContentsKey", contains((int) story, (int) press)))
            .andExpect(jsonPath("$.listData[0].libNewsPublication").value("2025-05"))
            .andExpect(jsonPath("$.pagination").doesNotExist());
        // The LN02 library news the view-all list left out.
        mockMvc.perform(get("/api/lib-service/newsletter/lib-news"))
            .andExpect(jsonPath("$.listData[*].libNewsContentsKey", contains((int) news)));
        // The top banner and the main page both answer the issue inserted above, since its edition
        // is the highest.
        mockMvc.perform(get("/api/lib-service/newsletter/top-banner"))
            .andExpect(jsonPath("$.newsThumbUuid").value("issue-" + token));
        mockMvc.perform(get("/api/main/newsletter"))
            .andExpect(jsonPath("$.libNewsKey").value(issue))
            .andExpect(jsonPath("$.libNewsEdition").value(edition))
            .andExpect(jsonPath("$.newsThumbName").value("표지.png"));

        // the librarians' book stories, each about a month's pick, by a librarian
        long writer = UserRows.key(jdbc, UserRows.insert(jdbc));
        long pick = pick(token + " 책", YearMonth.now());
        List<Long> stories = new ArrayList<>();
        // Three stories in the latest edition, all about the current month's pick.
        for (int i = 1; i <= 3; i++) {
            stories.add(own("book_story", "book_story_key", "INSERT INTO book_story (book_story_edition, book_story_title,"
                    + " book_story_contents, bm_lr_idx, user_key) VALUES (?, ?, '이야기', ?, ?)", edition, token + " 이야기 " + i, pick, writer));
        }
        // Newest first, two per page, joined with the pick's book title and author, the writer's
        // name and a fixed category name.
        mockMvc.perform(get("/api/lib-service/newsletter/contents/book-story").param("searchKeyword", token).param("sizePerPage", "2"))
            .andExpect(jsonPath("$.listData[*].bookStoryKey", contains(stories.get(2).intValue(), stories.get(1).intValue())))
            .andExpect(jsonPath("$.listData[0].metaTitle").value(token + " 책"))
            .andExpect(jsonPath("$.listData[0].metaAuthor").value("김사서"))
            .andExpect(jsonPath("$.listData[0].userNm").value(UserRows.NAME))
            .andExpect(jsonPath("$.listData[0].libNewsContentsCateName").value("사서들의 책이야기"))
            .andExpect(jsonPath("$.pagination.totalCnt").value(3));
        mockMvc.perform(get("/api/lib-service/newsletter/contents/book-story").param("searchKeyword", token).param("sizePerPage", "2")
                .param("page", "2"))
            .andExpect(jsonPath("$.listData[*].bookStoryKey", contains(stories.get(0).intValue())));
        // The view-all story list is not paged: all three, oldest first, with the book's cover
        // URL.
        mockMvc.perform(get("/api/lib-service/newsletter/book-story"))
            .andExpect(jsonPath("$.listData[*].bookStoryKey", contains(stories.stream().map(Long::intValue).toArray())))
            .andExpect(jsonPath("$.listData[0].coverImgUrl").value("https://127.0.0.1/cover/" + token + " 책.jpg"));
    }

    @Test
    void mainPageAnswersTheLatestBoardRows() throws Exception {
        String token = BoardRows.token();
        long[] notices = new long[2];
        // Two active notices; notice_active_yn is left to its column default.
        for (int i = 0; i < 2; i++) {
            notices[i] = board("BC01");
            jdbc.update("INSERT INTO notice (board_key, notice_category_code, notice_title) VALUES (?, 'NC01', ?)", notices[i], token + i);
        }
        // An inactive notice that the main list must skip.
        long hidden = board("BC01");
        jdbc.update("INSERT INTO notice (board_key, notice_category_code, notice_title, notice_active_yn) VALUES (?, 'NC01', ?, 'N')",
                hidden, token + "x");
        long[] questions = new long[2];
        for (int i = 0; i < 2; i++) {
            questions[i] = board("BC02");
            jdbc.update("INSERT INTO qna (board_key, sp_category_code, qna_question_title, qna_question_content) VALUES (?, 'SP01', ?, '질문')",
                    questions[i], token + i);
        }
        // The first FAQ is active and the second is not.
        long[] faqs = new long[2];
        for (int i = 0; i < 2; i++) {
            faqs[i] = board("BC05");
            jdbc.update("INSERT INTO faq (board_key, sp_category_code, faq_category_code, faq_title, faq_active_yn) VALUES (?, 'SP01', 'FQ01', ?, ?)",
                    faqs[i], token + i, i == 0 ? "Y" : "N");
        }

        // The main list holds five notices. Among this test's notices, the newest comes first and
        // the inactive one is absent.
        mockMvc.perform(get("/api/main/notice"))
            .andExpect(jsonPath("$", hasSize(5)))
            .andExpect(jsonPath("$[?(@.noticeTitle =~ /" + token + ".*/)].boardKey", contains((int) notices[1], (int) notices[0])));
        mockMvc.perform(get("/api/main/qna"))
            .andExpect(jsonPath("$[?(@.qnaQuestionTitle =~ /" + token + ".*/)].boardKey", contains((int) questions[1], (int) questions[0])));
        // Only the active FAQ appears.
        mockMvc.perform(get("/api/main/faq"))
            .andExpect(jsonPath("$[?(@.faqTitle =~ /" + token + ".*/)].boardKey", contains((int) faqs[0])));
    }

    @Test
    void mainPageAnswersItsBannersTilesAndPicksInOrder() throws Exception {
        String token = BoardRows.token();
        // The two trailing parameters are day counts: the start lies that many days back and the
        // end that many days ahead, so a negative end count puts the end in the past.
        String banners = "INSERT INTO main_banner (ban_sort, ban_order, ban_image, ban_image_original, ban_act_start, ban_act_end)"
                + " VALUES (?, ?, ?, ?, NOW() - INTERVAL ? DAY, NOW() + INTERVAL ? DAY)";
        // Two current FIX banners, started 9 days and 1 day ago, and one whose end was yesterday.
        own("main_banner", "ban_seq", banners, "FIX", 0, "fix-old", token, 9, 1);
        own("main_banner", "ban_seq", banners, "FIX", 0, "fix-new", token, 1, 1);
        own("main_banner", "ban_seq", banners, "FIX", 0, "fix-over", token, 3, -1);
        // Two current ORDER banners inserted out of order, and one that ended two days ago.
        own("main_banner", "ban_seq", banners, "ORDER", 2, "second", token, 1, 1);
        own("main_banner", "ban_seq", banners, "ORDER", 1, "first", token, 1, 1);
        own("main_banner", "ban_seq", banners, "ORDER", 0, "over", token, 9, -2);

        // The fix banner is the current one started most recently, fix-new. ORDER banners come by
        // ban_order, 1 then 2, and the expired one is dropped.
        mockMvc.perform(get("/api/main/banner"))
            .andExpect(jsonPath("$.fixBanner.banImage").value("fix-new"))
            .andExpect(jsonPath("$.orderBanner[?(@.banImageOriginal == '" + token + "')].banImage", contains("first", "second")));

        String tiles = "INSERT INTO main_memory (mem_title, mem_sort_name, mem_image) VALUES (?, '수원', ?)";
        long tile1 = own("main_memory", "mem_num", tiles, token + " 화성", "m1");
        long tile2 = own("main_memory", "mem_num", tiles, token + " 행궁", "m2");
        // Tiles come in insertion order.
        mockMvc.perform(get("/api/main/memory"))
            .andExpect(jsonPath("$[?(@.memTitle =~ /" + token + ".*/)].memNum", contains((int) tile1, (int) tile2)));

        // Picks for this month, last month and next month; only the current month's should show.
        long picked = pick(token + " 이달의 책", YearMonth.now());
        pick(token + " 지난달 책", YearMonth.now().minusMonths(1));
        pick(token + " 다음달 책", YearMonth.now().plusMonths(1));
        String magic = "INSERT INTO main_book_magic (bm_order, bm_title, bm_situation, menu_type, bm_lr_idx) VALUES (?, ?, ?, ?, ?)";
        own("main_book_magic", "bm_seq", magic, 2, token + " 사서 추천", "Y", "LR", picked);
        own("main_book_magic", "bm_seq", magic, 1, token + " 영상", "Y", "VIDEO", null);
        own("main_book_magic", "bm_seq", magic, 0, token + " 내림", "N", "VIDEO", null);
        // Active rows by bm_order, with the N row dropped. The LR row is joined through bm_lr_idx
        // to its pick's meta title.
        mockMvc.perform(get("/api/main/bookmagic"))
            .andExpect(jsonPath("$[?(@.bmTitle =~ /" + token + ".*/)].bmTitle", contains(token + " 영상", token + " 사서 추천")))
            .andExpect(jsonPath("$[?(@.bmTitle == '" + token + " 사서 추천')].metaTitle", contains(token + " 이달의 책")));
        // Only the current month's pick, with its meta book's author as metaBookAuthor.
        mockMvc.perform(get("/api/main/libMonth"))
            .andExpect(jsonPath("$[?(@.metaTitle =~ /" + token + ".*/)].bmLrIdx", contains((int) picked)))
            .andExpect(jsonPath("$[?(@.bmLrIdx == " + picked + ")].metaBookAuthor", contains("김사서")));
    }

    /**
     * Expects the fixed e-book data of the test setup: four titles in the new list, with the first
     * one's author and page URL.
     */
    @Test
    void mainPageEbookListsComeFromTheEbookApi() throws Exception {
        // the latest supply batch of owned e-books, by title; the loanable recommended ones
        mockMvc.perform(get("/api/main/ebook/new"))
            .andExpect(jsonPath("$.apiStatusCode").value(200))
            .andExpect(jsonPath("$.newEbookList[*].ebookTitle", contains("82년생 김지영", "사피엔스", "소년이 온다", "자바의 정석")))
            .andExpect(jsonPath("$.newEbookList[0].ebookAuthor").value("조남주"))
            .andExpect(jsonPath("$.newEbookList[0].webpageUrl").value("https://127.0.0.1/ebook/9791190002332"));
        // Two titles make up the recommended list.
        mockMvc.perform(get("/api/main/ebook/recom"))
            .andExpect(jsonPath("$.apiStatusCode").value(200))
            .andExpect(jsonPath("$.recomEbookList[*].ebookTitle", contains("사피엔스", "한국사 이야기 1")));
    }
}
