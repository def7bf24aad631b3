package com.spring.eco.domain.communication.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.communication.mapper.NoticeMapper;
import com.spring.eco.domain.communication.model.common.BoardFileVo;
import com.spring.eco.domain.communication.model.notice.NoticeCategoryVo;
import com.spring.eco.domain.communication.model.notice.NoticeDto;
import com.spring.eco.domain.communication.model.notice.NoticeVo;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.model.PagingResponse;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service for the notice board: categories, the paged list, the detail with view count, and
 * attachments.
 */
@Slf4j
@RequiredArgsConstructor
@Service
public class NoticeService {

	private final NoticeMapper noticeMapper;

	/**
	 * Returns the mapper's count for the board key. getNoticeDetail treats 0 as missing.
	 */
	public int isExistBoardKey(BaseDto<NoticeDto> param) {
		return this.noticeMapper.validateBoardKey(param);
	}
	/**
	 * 공지사항 게시판 카테고리 조회
	 *
	 * @return 공지사항 게시판 카테고리 데이터 (식별키, 이름)
	 */
	@Transactional
	public List<NoticeCategoryVo> getNoticeCategory() {
		return this.noticeMapper.getNoticeCategory();
	}

	/**
	 * 공지사항 게시판 유효한 카테고리 확인
	 *
	 * @param noticeCategoryCode 공지사항 게시판 카테고리 식별키
	 * @return 카테고리 식별키 검증 결과
	 */
	@Transactional
	public int validateNoticeCategoryCode(String noticeCategoryCode) {
		return this.noticeMapper.validateNoticeCategoryCode(noticeCategoryCode);
	}

	/**
	 * 공지사항 게시판 갯수 카운트, 목록 조회
	 *
	 * @param param (MEMBER) 공지사항 게시글 조회를 위한 userKey, (NONE) 카테고리 식별키, 페이징 객체
	 * @return 공지사항 게시판 조회 페이징 처리 데이터
	 */
	@Transactional
	public PagingResponse<List<NoticeVo>> getNoticeList(BaseDto<NoticeDto> param) {

		// 공지사항 목록 조회 갯수
		int totalCount = this.noticeMapper.getNoticeListTotalCount(param);
		// Page info is set from the total count before the list query reads the same pagination.
		param.getPagination().setPageInfo(totalCount);

		// 공지사항 목록 조회
		List<NoticeVo> noticeList = this.noticeMapper.getNoticeList(param);

		return PagingResponse.<List<NoticeVo>>builder()
				.listData(noticeList)
				.pagination(param.getPagination())
				.build();
	}

	/**
	 * 공지사항 게시글 상세 조회
	 *
	 * @param param 회원 식별키, 게시판 및 게시글 식별키
	 * @return 공지사항 게시글 단일 데이터
	 */
	@Transactional
	public NoticeVo getNoticeDetail(BaseDto<NoticeDto> param) {
		// 존재하지 않는 게시글
		int isExistBoardKey = this.isExistBoardKey(param);
		// Existence is checked before the view count update, so a missing post is never counted.
		if(isExistBoardKey == 0) {
			throw new BusinessException("존재하지 않는 게시글 입니다.");
		}

		// 공지사항 게시글 조회수증가
		this.noticeMapper.addNoticeViewCount(param);

		// 공지사항 게시글 상세 정보
		return this.noticeMapper.getNoticeDetail(param);
	}

	/**
	 * 공지사항 게시글 상세 정보 첨부파일 데이터 조회
	 *
	 * @param param 회원식별키, 게시글식별키
	 * @return 첨부파일 리스트
	 */
	@Transactional
	public List<BoardFileVo> getNoticeDetailFileList(BaseDto<NoticeDto> param) {
		// Attachments are fetched apart from the detail and do not change the view count.
		return this.noticeMapper.getNoticeDetailFileList(param);
	}
}
