package com.spring.eco.domain.communication.model.qna;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

/**
 * Request of the Q&A board: the list's search and paging criteria (page and sizePerPage default to
 * the first page of 20, write "my" lists only the caller's posts), a question with its files and
 * 자동입력 방지문자, and the keys the service fills in as it goes. userKey is boxed so the SQL sees
 * null for an anonymous caller.
 */
@Getter
@Setter
@NoArgsConstructor
public class QnaDto {
    private int boardKey;
    private String boardCategoryCode;
    private Long userKey;
    private long boardRegKey;
    private String page = "1";
    private String sizePerPage = "20";
    private String write;
    private String searchType;
    private String searchKeyword;
    private String spCategoryCode;
    private String qnaQuestionTitle;
    private String qnaQuestionContent;
    private String qnaSecretYn;
    private String qnaFileYn;
    private String captchaString;
    private MultipartFile[] qnaFiles;
    /**
     * Keys of the files kept on edit; the service replaces them by the keys to delete.
     */
    private String[] boardFileKeyArr;
    /**
     * 1 when the question has an answer, so the detail query reads the answer too.
     */
    private int isExistResult;
}
