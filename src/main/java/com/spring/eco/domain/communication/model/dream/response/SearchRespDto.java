/*
 * Holds one search result row; unlike the detail view, it carries userKey and myDreamBox, but no
 * content or replies.
 */
package com.spring.eco.domain.communication.model.dream.response;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class SearchRespDto {

    private Long boardKey;
    private Long userKey;
    private String dreamClearYn;
    private String dreamTitle;
    private String boardRegDate;
    private Long boardRegKey;
    private Long dreamViewCount;

    private String dreamSecretYn;
    private String myDreamBox;

}
