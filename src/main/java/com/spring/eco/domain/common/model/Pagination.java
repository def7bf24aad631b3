package com.spring.eco.domain.common.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Pagination {

    private int currentPageNo;    // 현재 페이지 번호
    private int sizePerPage = 10;    // 페이지 사이즈
    private int totalCnt;    // 총 게시물 수
    private int pageCnt;    // 총 페이지 수
    private int startRowNum;    // 시작 행 번호

    private int range = -1;    // 페이지 범위 (-1 이면 현재 페이지로 계산)
    private int pageSize = 10;    // 범위당 표시할 페이지 수
    private int startPageNo;
    private int endPageNo;
    private boolean prev; //prev 표시 여부
    private boolean next; //next 표시 여부

    // 총 페이지 수 계산
    private strictfp int calcPage(int totalCnt, int sizePerPage) {
        return (int) Math.ceil((double) totalCnt / sizePerPage);
    }

    // 페이지 범위 계산
    private strictfp int calcRange(int currentPageNo, int pageSize) {
        return (int) Math.ceil((double) currentPageNo / pageSize);
    }

    // 페이지 정보 설정
    public void setPageInfo(int currentPageNo, int sizePerPage, int range, int pageSize, int totalCnt) {
        // With no rows, paging fields are zeroed and currentPageNo is left as is.
        if (totalCnt > 0) {
            // Page 0 is treated as the first page.
            if (currentPageNo == 0) currentPageNo = 1;

            this.currentPageNo = currentPageNo;
            this.sizePerPage = sizePerPage;
            this.range = range;
            this.pageSize = pageSize;
            this.totalCnt = totalCnt;


            this.pageCnt = calcPage(totalCnt, sizePerPage);

            // 클라이언트가 요청한 페이지 번호가 실제 총 페이지 수보다 크다면 총 페이지 수로 변경함.
            if (this.currentPageNo > this.pageCnt) this.currentPageNo = currentPageNo = this.pageCnt;
            if (this.range == -1) {
                this.range = calcRange(currentPageNo, pageSize);
                if (this.range == 0) this.range = 1;
            }

            // Rows are 1-based: page 3 at 10 per page starts at row 21.
            this.startRowNum = ((this.currentPageNo - 1) * sizePerPage) + 1;

            // Range 2 of 10 pages shows pages 11 to 20, capped at pageCnt.
            this.startPageNo = ((this.range - 1) * pageSize) + 1;
            this.endPageNo = this.range * pageSize;
            if (this.endPageNo > this.pageCnt) this.endPageNo = this.pageCnt;

            this.prev = currentPageNo != 1;
            this.next = currentPageNo != this.pageCnt;

        } else {
            this.totalCnt = 0;
            this.pageCnt = 0;
            this.startRowNum = 0;

            this.startPageNo = 0;
            this.endPageNo = 0;
            this.prev = false;
            this.next = false;
        }
    }

    //기본값
    public void setPageInfo(int totalCnt) {
        // Reuses the stored paging settings, so range -1 recomputes the range from the current
        // page.
        this.setPageInfo(this.currentPageNo, this.sizePerPage, this.range, this.pageSize, totalCnt);
    }

    public void pageDefaultInfo(int currentPageNo, int totalCnt) {
        int sizePerPage = 10;
        int range = -1;
        int pageSize = 10;
        this.setPageInfo(currentPageNo, sizePerPage, range, pageSize, totalCnt);
    }

}
