/*
 * Mutable bean holding one row of yearly statistics plus linked data-file fields, with Lombok
 * getters and setters for each field.
 */
package com.spring.eco.domain.gglib.model.libstatus;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LibStatsDto {

    // 도시 도서관 통계
    private Long statsKey;
    /**
     * Wrapper types let each field stay null when absent.
     */
    private Integer statsYear;
    private Long statsCount;
    private Long statsPerPopulation;
    private Long statsCountBooks;
    private String statsPerCountBooks;
    private Long statsLoanCount;
    private String statsSituation;

    // 도시 도서관 정보
    private Long dataSeq;
    private String dataCategory;
    private String dataOriginal;
    private String dataUuid;
    private String dataRepName;
    private String dataSituation;

}
