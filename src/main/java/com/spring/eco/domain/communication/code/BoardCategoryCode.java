/*
 * Maps each board category to its code in board.board_category_code, BC01 through BC05, which
 * getCode returns.
 */
package com.spring.eco.domain.communication.code;

/**
 * program:  EBook
 * description: 게시판 카테고리 코드 (board.board_category_code)
 */
public enum BoardCategoryCode {

    BOARD_CATEGORY_CODE_01("BC01", "공지사항"),
    BOARD_CATEGORY_CODE_02("BC02", "묻고 답하기"),
    BOARD_CATEGORY_CODE_03("BC03", "자료실"),
    BOARD_CATEGORY_CODE_04("BC04", "꿈 보관통"),
    BOARD_CATEGORY_CODE_05("BC05", "FAQ");

    private final String code;

    /**
     * The Korean label is taken as an argument but not kept, so no accessor returns it.
     */
    BoardCategoryCode(String code, String comment) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
