/*
 * Drives the Q&A board end to end through MockMvc against the real application context and checks
 * each result both in the JSON responses and in the database rows read back with JdbcTemplate.
 * Each test makes a fresh user and logs in through UserRows, then builds question requests with
 * the question helper. That helper attaches the session, a CSRF token and a captcha answer
 * obtained with that same session, so every write carries a captcha tied to its session. Titles
 * come from BoardRows.token(), and keyOf uses them to find the board key the server assigned.
 * Later reads, edits and deletes are then addressed by that key.
 */
package com.spring.eco.domain.communication;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.support.BoardRows;
import com.spring.eco.support.UserRows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

/**
 * The Q&A board: a user's question with files and 자동입력 방지문자, its edit, "mine", delete, and
 * who may read a secret post.
 */
@SpringBootTest
@AutoConfigureMockMvc
class BoardQnaJobsTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * Sets up rows directly and reads back what the endpoints wrote, such as file rows, flags and
     * counts, which the JSON does not show.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Every part is typed application/octet-stream, so only the file name differs between an
     * accepted upload and a refused one such as run.exe.
     */
    private static MockMultipartFile file(String part, String name) {
        return new MockMultipartFile(part, name, "application/octet-stream", ("data of " + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds a multipart write for a new question or an edit, with a fixed category SP01 and
     * two-line content. The captcha is obtained with the same session at build time, so each call
     * gets its own captcha for that session. The caller still adds files, and an edit adds the
     * keys to keep.
     */
    private MockMultipartHttpServletRequestBuilder question(String path, MockHttpSession session, String title,
            String secret) throws Exception {
        MockMultipartHttpServletRequestBuilder request = multipart(path);
        request.session(session).with(csrf())
            .param("spCategoryCode", "SP01")
            .param("qnaQuestionTitle", title)
            .param("qnaQuestionContent", "첫 줄\n둘째 줄")
            .param("qnaSecretYn", secret)
            .param("captchaString", BoardRows.captcha(mockMvc, session));
        return request;
    }

    /**
     * Titles are unique tokens, so exactly one row is expected; queryForObject throws if the title
     * matched no row or several.
     */
    private long keyOf(String title) {
        return jdbc.queryForObject("SELECT board_key FROM qna WHERE qna_question_title = ?", Long.class, title);
    }

    @Test
    void aUserAsksWithFilesEditsSeesMineAndDeletes() throws Exception {
        String id = UserRows.insert(jdbc);
        MockHttpSession session = UserRows.loggedIn(jdbc, id);
        String title = BoardRows.token();

        // contains() checks the exact list and its order: SP01 to SP05 and then SP07, with SP06
        // not offered.
        mockMvc.perform(get("/api/bbs/qna/sp-code").session(session))
            .andExpect(jsonPath("$.cbUserName").value(UserRows.NAME))
            .andExpect(jsonPath("$.spList[*].spCategoryCode", contains("SP01", "SP02", "SP03", "SP04", "SP05", "SP07")));
        mockMvc.perform(question("/api/bbs/qna", session, title, "N")
                .file(file("qnaFiles", "a.txt")).file(file("qnaFiles", "b.pdf")))
            .andExpect(status().isOk());

        long key = keyOf(title);
        // Ordered by file key, so the stored names come back in upload order; each one must exist
        // as a file under target/upload/board.
        List<String> stored = jdbc.queryForList("SELECT board_file_uuid FROM board_file WHERE board_key = ? ORDER BY board_file_key",
                String.class, key);
        assertThat(stored).hasSize(2);
        assertThat(stored).allMatch(uuid -> Files.exists(Paths.get("target/upload/board", uuid)));
        assertThat(jdbc.queryForObject("SELECT qna_file_yn FROM qna WHERE board_key = ?", String.class, key)).isEqualTo("Y");

        // The stored newline comes back as <br>, the writer's name comes back masked, and isMe is
        // 1 for the writer's own session.
        mockMvc.perform(get("/api/bbs/qna/" + key).session(session))
            .andExpect(jsonPath("$.qnaQuestionContent").value("첫 줄<br>둘째 줄"))
            .andExpect(jsonPath("$.cbUserName").value("홍**"))
            .andExpect(jsonPath("$.fileList[*].boardFileName", contains("a.txt", "b.pdf")))
            .andExpect(jsonPath("$.isMe").value(1));

        // The smallest file key is the first upload, a.txt. The edit keeps that key, sends c.hwp
        // as a new file and omits b.pdf, so the file list afterwards is a.txt and c.hwp.
        long kept = jdbc.queryForObject("SELECT MIN(board_file_key) FROM board_file WHERE board_key = ?", Long.class, key);
        mockMvc.perform(question("/api/bbs/qna/edit/" + key, session, title + " 수정", "N")
                .file(file("newFiles", "c.hwp")).param("boardFileKeyArr", String.valueOf(kept)))
            .andExpect(status().isOk());
        mockMvc.perform(get("/api/bbs/qna/edit/" + key).session(session))
            .andExpect(jsonPath("$.qnaQuestionTitle").value(title + " 수정"))
            .andExpect(jsonPath("$.fileList[*].boardFileName", contains("a.txt", "c.hwp")));

        // write=my limits the list to the session user's posts; this user is new, so the list is
        // exactly this one post.
        mockMvc.perform(get("/api/bbs/qna").session(session).param("write", "my"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) key)))
            .andExpect(jsonPath("$.listData[0].isMe").value(1));

        // Delete is a POST to the detail path. Both the board row and its file rows must be gone,
        // and a later read gives 409 with the not-found message.
        mockMvc.perform(post("/api/bbs/qna/" + key).session(session).with(csrf())).andExpect(status().isOk());
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM board WHERE board_key = ?", Integer.class, key)).isZero();
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM board_file WHERE board_key = ?", Integer.class, key)).isZero();
        mockMvc.perform(get("/api/bbs/qna/" + key).session(session))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("존재하지 않는 게시글 입니다."));
    }

    @Test
    void aQuestionIsRefusedWithoutTheRightCaptchaATitleALoginOrAnAllowedFile() throws Exception {
        MockHttpSession session = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));
        String title = BoardRows.token();

        // A captcha is drawn first so the session holds an answer, and the literal WRONG is then
        // checked against it.
        BoardRows.captcha(mockMvc, session);
        mockMvc.perform(multipart("/api/bbs/qna").session(session).with(csrf()).param("spCategoryCode", "SP01")
                .param("qnaQuestionTitle", title).param("qnaQuestionContent", "본문").param("qnaSecretYn", "N")
                .param("captchaString", "WRONG"))
            .andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.fieldErrors[0].field").value("captcha"));
        // A blank title of one space fails validation on qnaQuestionTitle alone; the other fields
        // are valid here.
        mockMvc.perform(question("/api/bbs/qna", session, " ", "N"))
            .andExpect(status().isBadRequest())
            .andExpect(jsonPath("$.fieldErrors[*].field", contains("qnaQuestionTitle")));
        // With no session and most fields missing, the answer is 409 with the login message rather
        // than 400, so the login check comes before field validation.
        mockMvc.perform(multipart("/api/bbs/qna").with(csrf()).param("qnaQuestionTitle", title))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("로그인 후 이용해주세요."));
        mockMvc.perform(question("/api/bbs/qna", session, title, "N").file(file("qnaFiles", "run.exe")))
            .andExpect(status().isBadRequest());

        // The same title was used in all four refused requests, so no qna row may carry it.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM qna WHERE qna_question_title = ?", Integer.class, title)).isZero();
    }

    @Test
    void onlyTheWriterReadsASecretPost() throws Exception {
        String writer = UserRows.insert(jdbc);
        MockHttpSession session = UserRows.loggedIn(jdbc, writer);
        MockHttpSession other = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));
        String title = BoardRows.token();
        // a lower-case y passes the validator and must still be stored as secret
        mockMvc.perform(question("/api/bbs/qna", session, title, "y")).andExpect(status().isOk());
        long key = keyOf(title);

        // Another user's read of a secret post is refused with 404 and its own message, not the
        // 409 used for a missing post.
        mockMvc.perform(get("/api/bbs/qna/" + key).session(other))
            .andExpect(status().isNotFound())
            .andExpect(jsonPath("$.message").value("타인의 비공개글은 열람할 수 없습니다."));
        // With no session, a userKey parameter naming the writer still gets 404, so the parameter
        // does not stand in for a login.
        mockMvc.perform(get("/api/bbs/qna/" + key).param("userKey", String.valueOf(UserRows.key(jdbc, writer))))
            .andExpect(status().isNotFound());
        // In the detail, the secret flag comes back as display text rather than the stored Y.
        mockMvc.perform(get("/api/bbs/qna/" + key).session(session))
            .andExpect(jsonPath("$.qnaSecretYn").value("비공개"));

        // A title search by another user still lists the secret post, marked isMe 0.
        mockMvc.perform(get("/api/bbs/qna").session(other).param("searchKeyword", title))
            .andExpect(jsonPath("$.listData[0].isMe").value(0));
        // A content search (type C) by another user leaves the secret post out, although its
        // content contains the searched word.
        mockMvc.perform(get("/api/bbs/qna").session(other).param("searchType", "C").param("searchKeyword", "둘째"))
            .andExpect(jsonPath("$.listData[?(@.boardKey == " + key + ")]", hasSize(0)));
        mockMvc.perform(get("/api/bbs/qna/edit/" + key).session(other))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("본인이 작성한 게시글만 수정 가능합니다."));
        mockMvc.perform(post("/api/bbs/qna/" + key).session(other).with(csrf()))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("본인이 작성한 게시글만 삭제 가능합니다."));
        // write=my needs a logged-in user; without a session it answers 409.
        mockMvc.perform(get("/api/bbs/qna").param("write", "my"))
            .andExpect(status().isConflict());
    }

    @Test
    void anAnsweredQuestionShowsItsAnswerOnceReadAndCannotBeEdited() throws Exception {
        MockHttpSession session = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));
        String title = BoardRows.token();
        mockMvc.perform(question("/api/bbs/qna", session, title, "N")).andExpect(status().isOk());
        long key = keyOf(title);
        // The answer is written straight into the row, which is the state these reads and edits
        // see once a question has been answered.
        jdbc.update("UPDATE qna SET qna_answer_yn = 'Y', qna_answer_content = '답변입니다', qna_answer_date = NOW() WHERE board_key = ?", key);

        // The writer's read shows the answer, leaves the view count at 0 and sets qna_read_yn to
        // Y. An answered question is then locked against edits with 409.
        mockMvc.perform(get("/api/bbs/qna/" + key).session(session))
            .andExpect(jsonPath("$.qnaAnswerContent").value("답변입니다"))
            .andExpect(jsonPath("$.qnaViewCount").value(0));
        assertThat(jdbc.queryForObject("SELECT qna_read_yn FROM qna WHERE board_key = ?", String.class, key)).isEqualTo("Y");
        mockMvc.perform(get("/api/bbs/qna/edit/" + key).session(session))
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("답변이 존재하는 게시글은 수정 할 수 없습니다."));
    }
}
