package com.spring.eco.domain.search.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DpsearchDto {

    /**
     * Unset ints stay 0, so an omitted orderby means relevance and an omitted sort the first
     * order.
     */
    String search;              //검색바에서 조회
    int kind;                   //kind 파라미터 1
    String searchTitle;         //제목 검색
    String searchCreator;       //저자 검색
    String searchPublisher;     //출판사 검색
    int start;                  //시작 번호
    int limit;                  //출력되는 리스트 수
    int orderby;                //0 : relavant||1 : Title, 2 : L대, 3: 연도순 4: Sorce Date Asc, 5 : Source Date Desc
    int sort;                  //0 : 가나다||1 : 최신순  -> orderby 1번에서만 사용

}
