package com.spring.eco.domain.communication.model.common;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;

/**
 * One attachment of a board post (a board_file row): the name the user gave, the stored name,
 * extension and size.
 */
@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BoardFileVo {
    private Long boardFileKey;
    private Long boardKey;
    private String boardFileName;
    private String boardFileUuid;
    private String boardFileExtension;
    private long boardFileSize;
}
