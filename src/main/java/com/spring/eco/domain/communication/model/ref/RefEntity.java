/*
 * Models one reference-library post: board key and category, title, content, view count, flags
 * held as strings, a top-display period, reference category, registrant and modifier details, and
 * publication data such as author, publisher, year, link and publication category. Every field is
 * private with a plain getter and setter and no logic, so values pass through unchanged.
 */
package com.spring.eco.domain.communication.model.ref;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

/**
 * Jackson leaves out null fields, but boardKey and refViewCount are primitive ints, so they are
 * always written, as 0 when never set.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RefEntity {
    private int boardKey;          //자료실 게시판 Seq
    private String boardCategoryCode;    //게시판 카테고리 키
    private String boardCategoryName;    //게시판 카테고리명
    private String refTitle;        //제목
    private String refContent;      //내용
    private int refViewCount;       //조회수
    /**
     * These three flags are plain strings with no allowed values enforced here; an unset flag is
     * null and dropped from JSON.
     */
    private String refFileYn;       //파일 첨부 여부
    private String refTopYn;        //Top 여부
    private String refActiveYn;     //사용중 여부
    /**
     * Both top-period dates are set independently, and each is omitted from JSON while null.
     */
    private Date refTopStratDate;  //Top시작일
    private Date refTopEndDate;    //Top종료일
    private String refCategoryCode;      //카테고리 코드
    private String refCategoryName;      //카테고리명
    private String boardRegName;                 //등록자명
    private String boardRegId;                 //등록자id
    /**
     * Registration time is a Date, but boardModifyDate below is a String, so the Date goes through
     * Jackson's date handling while the modify time is written exactly as stored.
     */
    private Date boardRegDate;           //등록일시
    private String boardModifyId;    //수정자
    private String boardModifyDate;  //수정일시

    /**
     * Publication fields are all strings passed through as given; refPubYear and refPubLinkUrl are
     * not parsed here.
     */
    private String refPubAuthor;        //저자
    private String refPubPublisher;     //출판사
    private String refPubYear;          //출판년도
    private String refPubLinkUrl;       //url
    private String refPubCategoryCode;  //자료발간 카테고리 코드
    private String refPubCategoryName;  //자료발간 카테고리 이름

    public int getBoardKey() {
        return boardKey;
    }

    public String getBoardCategoryCode() {
        return boardCategoryCode;
    }

    public String getBoardCategoryName() {
        return boardCategoryName;
    }

    public String getRefTitle() {
        return refTitle;
    }

    public String getRefContent() {
        return refContent;
    }

    /**
     * Returns 0 for a post whose view count was never set, because the field is a primitive int.
     */
    public int getRefViewCount() {
        return refViewCount;
    }

    public String getRefFileYn() {
        return refFileYn;
    }

    public String getRefTopYn() {
        return refTopYn;
    }

    public String getRefActiveYn() {
        return refActiveYn;
    }

    /**
     * Returns the same Date object that was stored, so changing it changes this entity's top start
     * date.
     */
    public Date getRefTopStratDate() {
        return refTopStratDate;
    }

    public Date getRefTopEndDate() {
        return refTopEndDate;
    }

    public String getRefCategoryCode() {
        return refCategoryCode;
    }

    public String getRefCategoryName() {
        return refCategoryName;
    }

    public String getBoardRegName() {
        return boardRegName;
    }

    public String getBoardRegId() {
        return boardRegId;
    }

    public Date getBoardRegDate() {
        return boardRegDate;
    }

    public String getBoardModifyId() {
        return boardModifyId;
    }

    public String getBoardModifyDate() {
        return boardModifyDate;
    }

    public String getRefPubAuthor() {
        return refPubAuthor;
    }

    public String getRefPubPublisher() {
        return refPubPublisher;
    }

    public String getRefPubYear() {
        return refPubYear;
    }

    public String getRefPubLinkUrl() {
        return refPubLinkUrl;
    }

    public String getRefPubCategoryCode() {
        return refPubCategoryCode;
    }

    public String getRefPubCategoryName() {
        return refPubCategoryName;
    }

    public void setBoardKey(final int boardKey) {
        this.boardKey = boardKey;
    }

    public void setBoardCategoryCode(final String boardCategoryCode) {
        this.boardCategoryCode = boardCategoryCode;
    }

    public void setBoardCategoryName(final String boardCategoryName) {
        this.boardCategoryName = boardCategoryName;
    }

    public void setRefTitle(final String refTitle) {
        this.refTitle = refTitle;
    }

    public void setRefContent(final String refContent) {
        this.refContent = refContent;
    }

    /**
     * Replaces the count outright; this class has no increment, so any counting happens outside
     * it.
     */
    public void setRefViewCount(final int refViewCount) {
        this.refViewCount = refViewCount;
    }

    public void setRefFileYn(final String refFileYn) {
        this.refFileYn = refFileYn;
    }

    public void setRefTopYn(final String refTopYn) {
        this.refTopYn = refTopYn;
    }

    public void setRefActiveYn(final String refActiveYn) {
        this.refActiveYn = refActiveYn;
    }

    /**
     * Stores the caller's Date reference, so later changes the caller makes to that Date show up
     * here.
     */
    public void setRefTopStratDate(final Date refTopStratDate) {
        this.refTopStratDate = refTopStratDate;
    }

    public void setRefTopEndDate(final Date refTopEndDate) {
        this.refTopEndDate = refTopEndDate;
    }

    public void setRefCategoryCode(final String refCategoryCode) {
        this.refCategoryCode = refCategoryCode;
    }

    public void setRefCategoryName(final String refCategoryName) {
        this.refCategoryName = refCategoryName;
    }

    public void setBoardRegName(final String boardRegName) {
        this.boardRegName = boardRegName;
    }

    public void setBoardRegId(final String boardRegId) {
        this.boardRegId = boardRegId;
    }

    public void setBoardRegDate(final Date boardRegDate) {
        this.boardRegDate = boardRegDate;
    }

    public void setBoardModifyId(final String boardModifyId) {
        this.boardModifyId = boardModifyId;
    }

    /**
     * Takes the modify time as text with no format check, so whatever string is given is returned
     * and serialized.
     */
    public void setBoardModifyDate(final String boardModifyDate) {
        this.boardModifyDate = boardModifyDate;
    }

    public void setRefPubAuthor(final String refPubAuthor) {
        this.refPubAuthor = refPubAuthor;
    }

    public void setRefPubPublisher(final String refPubPublisher) {
        this.refPubPublisher = refPubPublisher;
    }

    public void setRefPubYear(final String refPubYear) {
        this.refPubYear = refPubYear;
    }

    public void setRefPubLinkUrl(final String refPubLinkUrl) {
        this.refPubLinkUrl = refPubLinkUrl;
    }

    public void setRefPubCategoryCode(final String refPubCategoryCode) {
        this.refPubCategoryCode = refPubCategoryCode;
    }

    /**
     * The category name is not derived from refPubCategoryCode, so both must be set for them to
     * match.
     */
    public void setRefPubCategoryName(final String refPubCategoryName) {
        this.refPubCategoryName = refPubCategoryName;
    }
}
