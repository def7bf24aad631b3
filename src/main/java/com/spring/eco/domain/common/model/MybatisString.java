package com.spring.eco.domain.common.model;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A single string column read by MyBatis (the column is named value).
 */
@Getter
@Setter
@NoArgsConstructor
public class MybatisString {
    private String value;
}
