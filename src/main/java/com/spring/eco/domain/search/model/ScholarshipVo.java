package com.spring.eco.domain.search.model;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScholarshipVo extends ScholarshipEntity{
    private String message;

    /* /api/schlar/search 응답값에 포함된 응답데이터값 */
    // 그리드 리스트형식의 데이터
    private List<Map<String, Object>> listData;
    // 응답값중 기타 필드(JournalName, PublicationPlace, Volume, Issue.. etc)
    private Map<String, Object> pagination;

    /* /api/schlar/similar 응답값에 포함된 응답데이터값 */
    private String metaCode;
    private String displayName;
    private String content;

    /* Similar, Search 응답값처리 시 추가적으로 필요한 필드  */
    private String ContentURL;
    private String MobileURL;
    private String JournalName;
    private String Author;
    private String Publisher;
    private String Pubyear;
    // 추가 추정필드
    private String Nation;
    private String NationCode;
    private String Applicants;
    private String ApplNum;
    private String ApplDate;
    private String Title;
    private String Subject;
    private String RegDate;

    /**
     * TotalCount, curPage and rowCount stay strings; parse them before any paging arithmetic.
     */
    private String TotalCount;
    private String statusCode;
    private String curPage;
    private String rowCount;
}
