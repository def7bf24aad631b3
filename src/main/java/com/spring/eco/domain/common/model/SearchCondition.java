package com.spring.eco.domain.common.model;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A search field and keyword, bound from the request as part of a list's criteria.
 */
@Getter
@Setter
@NoArgsConstructor
public class SearchCondition {
    private String searchType;
    private String searchKeyword;
}
