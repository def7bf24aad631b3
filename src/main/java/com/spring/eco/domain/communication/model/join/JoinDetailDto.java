package com.spring.eco.domain.communication.model.join;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Built through the builder; any field not set on it stays null, since all are wrapper types or
 * strings.
 */
@Builder
public class JoinDetailDto {

    // 설문 키
    @Setter @Getter private Long boardKey;

    // 설문 유저 DB 키
    @Setter @Getter private Long joinUserKey;

    // PrevHash 코드
    @Setter @Getter private String joinPrevHashCode;

    // PrevHash 먼저 이력이 있는지 체크
    @Setter @Getter private String joinPrevHashCodeYn;
}
