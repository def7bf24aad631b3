package com.spring.eco.domain.communication.model.join;

import java.text.NumberFormat;

import lombok.Getter;
import lombok.Setter;

/**
 * 참여&투표 뷰엔티티 입니다.
 * */

@Setter
@Getter
public class JoinVo extends JoinEntity {
    private String page = "1";
    private String sizePerPage = "20";
    private int joinAnswerCount; // 보기 갯수는 몇개인지
    private int joinAccessYn; // 현재 사용자 참여 여부 : 0 or 1
    public String getJoinViewCountStr() {
        // Uses the default locale's grouping, so 1234567 prints as "1,234,567" under an English
        // locale.
        NumberFormat numberFormat = NumberFormat.getInstance();
        return numberFormat.format(this.getJoinViewCount());
    }
}
