/*
 * Getter/setter holder for one row of e-book lending settings returned by the SearchMapper
 * lookups: loan and reservation limits, timestamps and single-character flags.
 */
package com.spring.eco.domain.search.model;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EbookContentVo {

    private int recKey;
    private String code;
    private String description;
    private int loanCnt;
    private int loanTerm;
    private int loanDelayCnt;
    private int reserveCnt;
    private int loanDelayDate;
    private int dayLoanCnt;
    private Date inputDate;
    private Date updateDate;
    private char activeYn;
    private int copyReserveMultiple;
    private char loanableYn;
    private String inactiveMessage;
}
