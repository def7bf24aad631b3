package com.spring.eco.domain.communication.model.notice;

import lombok.Getter;
import lombok.Setter;

/**
 * A notice category: its code (NC..) and name.
 */
@Getter
@Setter
public class NoticeCategoryVo {
    private String noticeCategoryCode;
    private String noticeCategoryName;
}
