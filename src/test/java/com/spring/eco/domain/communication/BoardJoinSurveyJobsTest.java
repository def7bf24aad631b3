/*
 * MockMvc tests of join events and surveys. The events and surveys are built as rows by joinEvent
 * and survey, and users answer them through /api/bbs/join and /api/bbs/survey. Each builder
 * returns [board, question, first answer, second answer] keys. regist posts an answer set, and
 * answer() builds a one-item result list from a question and answer key. The tests check the
 * list's access codes, the read refusals of the "/null" path, the "/prev" path that shows past
 * answers, and the limits of seats, status, level and key ownership. A unique title prefix from
 * BoardRows.token() keeps each test's searches to its own rows.
 */
package com.spring.eco.domain.communication;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.spring.eco.support.BoardRows;
import com.spring.eco.support.UserRows;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Join events and surveys, defined by staff: a user answers once, sees the answers again, and is
 * refused when the event is full, closed or not for the user's level.
 */
@SpringBootTest
@AutoConfigureMockMvc
class BoardJoinSurveyJobsTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbc;

    /** [board key, question key, first answer key, second answer key] of a one-question event */
    private long[] joinEvent(String title, String level, int limit, String status) {
        // The event runs from yesterday to a week ahead so it is open today; join_name_yn 'Y'
        // makes a name required on registration.
        long board = BoardRows.insert(jdbc, "INSERT INTO join_board (join_title, join_contents, join_start_date, join_end_date,"
                + " join_level, join_limit, join_status, join_name_yn) VALUES (?, '참여하세요', CURDATE() - INTERVAL 1 DAY,"
                + " CURDATE() + INTERVAL 7 DAY, ?, ?, ?, 'Y')", title, level, limit, status);
        // The one question is required, so an empty answer list is refused with its key.
        long question = BoardRows.insert(jdbc, "INSERT INTO join_question (board_key, join_question_name, join_question_index,"
                + " join_question_essential_yn) VALUES (?, '좋아하는 장르는?', 1, 'Y')", board);
        long first = BoardRows.insert(jdbc, "INSERT INTO join_answer (join_question_key, join_answer_title, join_answer_index)"
                + " VALUES (?, '소설', 1)", question);
        long second = BoardRows.insert(jdbc, "INSERT INTO join_answer (join_question_key, join_answer_title, join_answer_index)"
                + " VALUES (?, '시', 2)", question);
        return new long[] {board, question, first, second};
    }

    /** the same for a survey: one main and one sub section, one required question */
    private long[] survey(String title, int limit) {
        // The survey opens today and is for level RG03, the same as the users the tests log in.
        long board = BoardRows.insert(jdbc, "INSERT INTO survey_board (survey_title, survey_start_date, survey_end_date,"
                + " survey_level, survey_limit, survey_status) VALUES (?, CURDATE(), CURDATE() + INTERVAL 7 DAY, 'RG03', ?, 'PROGRESS')",
                title, limit);
        long main = BoardRows.insert(jdbc, "INSERT INTO survey_section_main (board_key, survey_section_main_name) VALUES (?, '기본')", board);
        long sub = BoardRows.insert(jdbc, "INSERT INTO survey_section_sub (survey_section_main_key, survey_section_sub_name)"
                + " VALUES (?, '만족도')", main);
        long question = BoardRows.insert(jdbc, "INSERT INTO survey_question (survey_section_sub_key, survey_question_name,"
                + " survey_question_essential_yn) VALUES (?, '만족하십니까?', 'Y')", sub);
        long yes = BoardRows.insert(jdbc, "INSERT INTO survey_answer (survey_question_key, survey_answer_name, survey_answer_index)"
                + " VALUES (?, '예', 1)", question);
        long no = BoardRows.insert(jdbc, "INSERT INTO survey_answer (survey_question_key, survey_answer_name, survey_answer_index)"
                + " VALUES (?, '아니오', 2)", question);
        return new long[] {board, question, yes, no};
    }

    private ResultActions regist(String board, MockHttpSession session, String json) throws Exception {
        return mockMvc.perform(post("/api/bbs/" + board + "/regist").session(session).with(csrf())
            .contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /**
     * Builds a one-element JSON array, e.g. question 7 and answer 9 give
     * [{"questionKey":7,"answerKey":9}].
     */
    private static String answer(long question, long answer) {
        return "[{\"questionKey\":" + question + ",\"answerKey\":" + answer + "}]";
    }

    @Test
    void aUserAnswersAJoinEventOnceSeesTheAnswersAndTheNextIsRefused() throws Exception {
        String title = BoardRows.token();
        // Limit 1: after one answer the event is full for everyone else.
        long[] event = joinEvent(title, "RG03", 1, "PROGRESS");
        MockHttpSession session = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));
        MockHttpSession other = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));

        // A fresh user sees joinAccessYn 1 on the list.
        mockMvc.perform(get("/api/bbs/join").session(session).param("searchKeyword", title))
            .andExpect(jsonPath("$.listData[0].boardKey").value((int) event[0]))
            .andExpect(jsonPath("$.listData[0].joinAccessYn").value(1));
        mockMvc.perform(get("/api/bbs/join/" + event[0] + "/null").session(session))
            .andExpect(jsonPath("$.joinTitle").value(title))
            .andExpect(jsonPath("$.questionList[0].answerList[*].joinAnswerTitle", contains("소설", "시")));

        // With the name required, an answer without joinUserName is refused.
        regist("join", session, "{\"boardKey\":" + event[0] + ",\"joinResultList\":" + answer(event[1], event[2]) + "}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("이름을 입력해주세요."));
        // An empty result list fails on the required question, and the message ends with that
        // question's key.
        regist("join", session, "{\"boardKey\":" + event[0] + ",\"joinUserName\":\"홍길동\",\"joinResultList\":[]}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("필수응답 KEY 미아: " + event[1]));
        regist("join", session, "{\"boardKey\":" + event[0] + ",\"joinUserName\":\"홍길동\",\"joinResultList\":"
                + answer(event[1], event[2]) + "}")
            .andExpect(status().isOk());

        // Once answered, the "/null" read is refused with 404.
        mockMvc.perform(get("/api/bbs/join/" + event[0] + "/null").session(session))
            .andExpect(status().isNotFound())
            .andExpect(jsonPath("$.message").value("이미 제출이 완료된 게시글입니다."));
        // "/prev" gives back the stored name and the chosen answer.
        mockMvc.perform(get("/api/bbs/join/" + event[0] + "/prev").session(session))
            .andExpect(jsonPath("$.joinUserName").value("홍길동"))
            .andExpect(jsonPath("$.resultAnswer[0].joinAnswerKey").value((int) event[2]));
        // The answering user now sees -2, with one answer counted.
        mockMvc.perform(get("/api/bbs/join").session(session).param("searchKeyword", title))
            .andExpect(jsonPath("$.listData[0].joinAccessYn").value(-2))
            .andExpect(jsonPath("$.listData[0].joinAnswerCount").value(1));
        // The column does not hold the name as sent.
        assertThat(jdbc.queryForObject("SELECT join_user_name FROM join_user WHERE board_key = ?", String.class, event[0]))
            .isNotEqualTo("홍길동");

        // With the single seat taken, another user sees -1 and is refused on both read and
        // registration.
        mockMvc.perform(get("/api/bbs/join").session(other).param("searchKeyword", title))
            .andExpect(jsonPath("$.listData[0].joinAccessYn").value(-1));
        mockMvc.perform(get("/api/bbs/join/" + event[0] + "/null").session(other))
            .andExpect(status().isNotFound())
            .andExpect(jsonPath("$.message").value("참여게시판 참여인원이 마감되었습니다."));
        regist("join", other, "{\"boardKey\":" + event[0] + ",\"joinUserName\":\"김\",\"joinResultList\":"
                + answer(event[1], event[3]) + "}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("참여게시판 참여인원이 마감되었습니다."));
        // Without a session the read answers 404 asking for a login.
        mockMvc.perform(get("/api/bbs/join/" + event[0] + "/null"))
            .andExpect(status().isNotFound())
            .andExpect(jsonPath("$.message").value("로그인 후 이용해주세요."));
    }

    @Test
    void joinEventsAndSurveysRefuseClosedEventsOtherLevelsAndOtherBoardsKeys() throws Exception {
        String title = BoardRows.token();
        long[] closed = joinEvent(title + "a", "RG03", 5, "CLOSE");
        long[] couriers = joinEvent(title + "b", "RG01", 5, "PROGRESS");
        String id = UserRows.insert(jdbc);
        MockHttpSession session = UserRows.loggedIn(jdbc, id);
        // The user's level code is set to LV3 after login, and that is enough to be refused an
        // RG01 event below.
        jdbc.update("UPDATE cb_user SET cb_level_code = 'LV3' WHERE cb_user_id = ?", id);

        // the list needs no page: the first page of 20
        mockMvc.perform(get("/api/bbs/join").session(session).param("searchKeyword", title).param("orderType", "TITLE")
                .param("order", "ASC"))
            .andExpect(jsonPath("$.listData[*].boardKey", contains((int) closed[0], (int) couriers[0])))
            .andExpect(jsonPath("$.listData[1].joinAccessYn").value(0))
            .andExpect(jsonPath("$.pagination.sizePerPage").value(20));
        mockMvc.perform(get("/api/bbs/join/" + couriers[0] + "/null").session(session))
            .andExpect(status().isNotFound())
            .andExpect(jsonPath("$.message").value("참여게시판 참여대상이 아닙니다."));
        // A closed event is refused as an invalid post on read, but its registration fails with a
        // different message, that the respondent could not be created.
        mockMvc.perform(get("/api/bbs/join/" + closed[0] + "/null").session(session))
            .andExpect(status().isNotFound())
            .andExpect(jsonPath("$.message").value("유효하지 않은 게시글입니다."));
        regist("join", session, "{\"boardKey\":" + closed[0] + ",\"joinUserName\":\"홍길동\",\"joinResultList\":"
                + answer(closed[1], closed[2]) + "}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("참여게시판 응답자 생성을 실패하였습니다."));
        regist("join", session, "{\"boardKey\":" + couriers[0] + ",\"joinUserName\":\"홍길동\",\"joinResultList\":"
                + answer(couriers[1], couriers[2]) + "}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("참여게시판 참여대상이 아닙니다."));
        long[] members = survey(title + "c", 5);
        // The survey's level is changed to RG01 after it is built, so the same level check is hit
        // on the survey side.
        jdbc.update("UPDATE survey_board SET survey_level = 'RG01' WHERE board_key = ?", members[0]);
        regist("survey", session, "{\"boardKey\":" + members[0] + ",\"surveyResultList\":" + answer(members[1], members[2]) + "}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("설문조사 참여대상이 아닙니다."));

        // a question or an answer of another event or survey is refused
        long[] open = joinEvent(title + "d", "RG03", 5, "PROGRESS");
        // The second result names the question and answer of another event, so the whole
        // registration is refused.
        regist("join", session, "{\"boardKey\":" + open[0] + ",\"joinUserName\":\"홍길동\",\"joinResultList\":[{\"questionKey\":"
                + open[1] + ",\"answerKey\":" + open[2] + "},{\"questionKey\":" + couriers[1] + ",\"answerKey\":" + couriers[2] + "}]}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("유효하지 않은 질문입니다."));
        long[] survey = survey(title + "e", 5);
        // The answer key belongs to another survey, which is reported as an invalid answer.
        regist("survey", session, "{\"boardKey\":" + survey[0] + ",\"surveyResultList\":" + answer(survey[1], members[2]) + "}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("유효하지 않은 답변입니다."));
    }

    @Test
    void aUserAnswersASurveyOnceSeesTheAnswersAndTheNextIsRefused() throws Exception {
        String title = BoardRows.token();
        // Limit 1 again, but the writer may answer more than once.
        long[] survey = survey(title, 1);
        MockHttpSession session = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));
        MockHttpSession other = UserRows.loggedIn(jdbc, UserRows.insert(jdbc));

        mockMvc.perform(get("/api/bbs/survey").session(session).param("searchKeyword", title))
            .andExpect(jsonPath("$.listData[0].boardKey").value((int) survey[0]))
            .andExpect(jsonPath("$.listData[0].surveyAccessYn").value(1));
        mockMvc.perform(get("/api/bbs/survey/" + survey[0] + "/null").session(session))
            .andExpect(jsonPath("$.mainSections[0].subSections[0].questionList[0].answerList[*].surveyAnswerName",
                    contains("예", "아니오")));
        regist("survey", session, "{\"boardKey\":" + survey[0] + ",\"surveyResultList\":" + answer(survey[1], survey[2]) + "}")
            .andExpect(status().isOk());

        // The "/null" read is refused after answering, yet a second registration by the same user
        // still goes through.
        mockMvc.perform(get("/api/bbs/survey/" + survey[0] + "/null").session(session))
            .andExpect(status().isNotFound())
            .andExpect(jsonPath("$.message").value("이미 제출이 완료된 게시글입니다."));
        // the writer may answer again; the new answer replaces the old
        regist("survey", session, "{\"boardKey\":" + survey[0] + ",\"surveyResultList\":" + answer(survey[1], survey[3]) + "}")
            .andExpect(status().isOk());
        // Only the second answer is left.
        mockMvc.perform(get("/api/bbs/survey/" + survey[0] + "/prev").session(session))
            .andExpect(jsonPath("$.resultAnswer[*].surveyAnswerKey", contains((int) survey[3])));

        // The one seat is held, so the other user is refused on read and registration.
        mockMvc.perform(get("/api/bbs/survey/" + survey[0] + "/null").session(other))
            .andExpect(status().isNotFound())
            .andExpect(jsonPath("$.message").value("설문조사 참여인원이 마감되었습니다."));
        regist("survey", other, "{\"boardKey\":" + survey[0] + ",\"surveyResultList\":" + answer(survey[1], survey[2]) + "}")
            .andExpect(status().isConflict())
            .andExpect(jsonPath("$.message").value("설문조사 참여인원이 마감되었습니다."));
        // Without a session the survey registration answers 404.
        regist("survey", new MockHttpSession(), "{\"boardKey\":" + survey[0] + ",\"surveyResultList\":[]}")
            .andExpect(status().isNotFound());
    }
}
