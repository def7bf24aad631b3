/*
 * Mutable holder for one participant's registration on a board: identity and contact fields plus
 * submitted results, built through setters, the all-args constructor or the builder.
 */
package com.spring.eco.domain.communication.model.join;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Getter
@Setter
public class JoinRegistDto {
    private int boardKey;
    /**
     * Boxed Long, so it can stay null when unset, while the int keys default to 0.
     */
    private Long joinUserKey;
    private int cbUserKey; //밴드 회원 가입번호
    private String joinUserName; //참여자 이름
    private String joinUserAddress;//참여자 주소
    private String joinUserPhone;//참여자 핸드폰
    private String joinUserEmail; //참여자 이메일

    /**
     * Results are loosely typed maps whose keys this class does not fix.
     */
    private List<Map<String,Object>> joinResultList;
    private List<Object> joinResultAnswerList;
}
