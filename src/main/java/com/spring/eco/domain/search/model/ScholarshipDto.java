package com.spring.eco.domain.search.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScholarshipDto {

    // 공통 파라미터 : category
    // /api/schlar/search 호출시 사용할 파라미터들
    private String searchType;
    private String keyword;
    private String bigCategory;
    private String sortType;
    /**
     * Paging values are strings, while totalPageCnt is an int that stays 0 when unset.
     */
    private String curPage;
    private String rowCount;

    // 국가과학기술정보센터 화면에 출력되는 전체 페이지 수
    private int totalPageCnt;
}
