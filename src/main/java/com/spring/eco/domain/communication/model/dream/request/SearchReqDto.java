/*
 * Holds search and paging input for a listing; checkMyDream and searchType accept only Y, N or an
 * empty string, and null also passes because @Pattern skips null.
 */
package com.spring.eco.domain.communication.model.dream.request;

import javax.validation.constraints.Pattern;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class SearchReqDto {

    private String searchValue;     // 검색값

    @Pattern(regexp = "^(Y|N|)$", message = "잘못된 값이 입력되었습니다.")
    private String checkMyDream;    // 나의 꿈 보기

    @Pattern(regexp = "^(Y|N|)$", message = "잘못된 값이 입력되었습니다.")
    private String searchType;


    // 기본값
    private String page = "1";
    private String sizePerPage = "10";


    /**
     * Field initializers still run here, so built instances keep page "1" and sizePerPage "10".
     */
    @Builder
    public SearchReqDto(String searchValue, String checkMyDream, String searchType) {
        this.searchValue = searchValue;
        this.checkMyDream = checkMyDream;
        this.searchType = searchType;
    }
}
