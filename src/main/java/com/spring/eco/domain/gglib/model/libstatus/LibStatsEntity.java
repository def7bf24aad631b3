/*
 * Same fields as LibStatsDto, plus a Lombok toString and a Jackson rule omitting null fields from
 * JSON.
 */
package com.spring.eco.domain.gglib.model.libstatus;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LibStatsEntity {

    // 도시 도서관 통계
    private Long statsKey;
    private Integer statsYear;
    private Long statsCount;
    private Long statsPerPopulation;
    private Long statsCountBooks;
    private String statsPerCountBooks;
    private Long statsLoanCount;
    private String statsSituation;

    // 도시 도서관 정보
    private Long dataSeq;
    /**
     * When these data fields stay null, NON_NULL leaves them out of the JSON, so a statistics-only
     * row has no data keys.
     */
    private String dataCategory;
    private String dataOriginal;
    private String dataUuid;
    private String dataRepName;
    private String dataSituation;

}
