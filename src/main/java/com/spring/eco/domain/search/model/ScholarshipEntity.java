package com.spring.eco.domain.search.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;

/**
 * Null fields are left out of the JSON, so clients see only the meta codes that were filled.
 */
@JsonInclude(JsonInclude.Include.NON_NULL) // Null이 아닌 필드만 포함
@Getter
@Setter
public class ScholarshipEntity {
    // 이부분은 /api/schlar/search 응답값중 Content 요소의 키값을 Map<String, List<ScholarshipItem>>으로 처리함
    private String metaCodeCN; // ContentID
    private String metaCodeDBCode; // Category, 분류코드
    private String metaCodePublisher; // 출판사
    private String metaCodePubdate; // pubInfo 의 관련 요소로 최종 가공이 필요함.
    private String metaCodePubyear; // 게시년도
    private String metaCodeTitle; // 제목
    private String metaCodeAbstract; // 초록(설명)
    private String metaCodeAuthor; // 저자
    private String metaCodePageInfo;  // pubInfo 의 관련 요소로 최종 가공이 필요함.
    private String metaCodeFulltextURL; // FullTextURL
    private String metaCodeContentURL; // ContentURL
    private String metaCodeMobileURL; // MobileURL
    private String metaCodeKeyword;
}
