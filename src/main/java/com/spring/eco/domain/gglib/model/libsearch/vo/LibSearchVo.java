package com.spring.eco.domain.gglib.model.libsearch.vo;

import com.spring.eco.domain.gglib.model.libsearch.entity.LibSearchEntity;

import lombok.Getter;
import lombok.Setter;

/*
 * 소장도서관 VO
 * - LibSearchEntity 필드에 행 번호(rnum)와 건수(cnt)를 추가
 */

@Setter
@Getter
public class LibSearchVo extends LibSearchEntity{

    /**
     * Both are primitive ints, so they are 0 when never set.
     */
    private int rnum;
    private int cnt;

}
