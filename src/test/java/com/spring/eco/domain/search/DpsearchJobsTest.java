/*
 * Drives the disabled-readers book search endpoint through MockMvc in a full Spring Boot context.
 * It checks paging, field-specific searches and the empty answer. Each test sends plain query
 * parameters and reads back the JSON fields totalCount, pagination and resultList.
 */
package com.spring.eco.domain.search;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Book search for disabled readers (/api/search/dpsearch) against the dpsearch stand-in.
 */
@SpringBootTest
@AutoConfigureMockMvc
class DpsearchJobsTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void matchesArePagedByStartAndLimit() throws Exception {
        // Three matches at two per page give pageCnt 2 (3 / 2 rounded up). Page 2 (start=2) then
        // holds only the third match, so resultList has exactly one title.
        mockMvc.perform(get("/api/search/dpsearch").param("search", "한강").param("start", "2").param("limit", "2")
                .param("orderby", "3"))
            .andExpect(status().isOk())
            .andExpect(jsonPath("$.totalCount").value(3))
            .andExpect(jsonPath("$.pagination.currentPageNo").value(2))
            .andExpect(jsonPath("$.pagination.pageCnt").value(2))
            .andExpect(jsonPath("$.resultList[*].title", contains("채식주의자")))
            .andExpect(jsonPath("$.resultList[0].localNo").value("DP0000000004"));
    }

    @Test
    void fieldSearchesAreSentEncodedAndNoMatchAnswersAnEmptyList() throws Exception {
        // Title and publisher are sent as separate parameters. contains demands exactly these two
        // titles in this order, so any change in how orderby=1 sorts breaks the check.
        mockMvc.perform(get("/api/search/dpsearch").param("searchTitle", "어린 왕자").param("searchPublisher", "문학동네")
                .param("limit", "10").param("orderby", "1"))
            .andExpect(jsonPath("$.totalCount").value(2))
            .andExpect(jsonPath("$.resultList[*].title", contains("어린 왕자", "어린 왕자 (점자판)")));

        // The keyword carries a space and an ampersand. A 200 with totalCount 0, an empty list and
        // pageCnt 0 shows that such a keyword still makes a valid request that simply finds
        // nothing.
        mockMvc.perform(get("/api/search/dpsearch").param("search", "없는 & 책").param("limit", "10"))
            .andExpect(status().isOk())
            .andExpect(jsonPath("$.totalCount").value(0))
            .andExpect(jsonPath("$.resultList").isEmpty())
            .andExpect(jsonPath("$.pagination.pageCnt").value(0));
    }
}
