package com.spring.eco.global.model;

import com.spring.eco.domain.common.model.Pagination;

import lombok.Builder;
import lombok.Getter;

/**
 * A page of a list with the paging information it was read with.
 */
@Getter
@Builder
public class PagingResponse<T> {
    private final T listData;
    private final Pagination pagination;
}
