/*
 * Serves newsletter-content and book-story reads by passing each request's BaseDto to
 * NewsContentsMapper and wrapping the rows it returns. Paged lists count first, store the total in
 * the request's pagination, then fetch the page. Main-page lists skip counting, and single-row and
 * category lookups turn a null result into BusinessException. A separate helper rewrites
 * attachment paths inside HTML.
 */
package com.spring.eco.domain.libservice.newsletter.service;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.libservice.newsletter.mapper.NewsContentsMapper;
import com.spring.eco.domain.libservice.newsletter.model.dto.BookStoryResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.BsMainResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcCateResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcDetailResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcMainResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.TopBannerResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.vo.NewsContentsVo;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.model.PagingResponse;

import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class NewsContentsService {

	private static final Logger log = LoggerFactory.getLogger(NewsContentsService.class);

	private final NewsContentsMapper newsContentsMapper;

	/**
	 * Order matters here: setPageInfo takes the total and changes the pagination inside baseDto,
	 * and that same object is then passed to the list query and returned in the response.
	 */
	public PagingResponse<List<NewsContentsVo>> getNewsContentsList(final BaseDto<NcResponseDto> baseDto) {
		// 전체 검색 개수 조회
		int totalCount = newsContentsMapper.getNewsContentsTotalCnt(baseDto);

		// 페이징 처리를 위해 현재 페이지 및 페이지 크기를 계산
		baseDto.getPagination().setPageInfo(totalCount);

		// 데이터 가공 및 페이징 정보 설정
		List<NewsContentsVo> newsContentsList = newsContentsMapper.getNewsContentsList(baseDto);
		return PagingResponse.<List<NewsContentsVo>>builder().listData(newsContentsList)
				.pagination(baseDto.getPagination()).build();
	}

	/**
	 * Same count, setPageInfo and fetch sequence as getNewsContentsList, run against the
	 * book-story queries.
	 */
	public PagingResponse<List<NewsContentsVo>> getBookStoryList(final BaseDto<BookStoryResponseDto> baseDto) {
		// 전체 검색 개수 조회
		int totalCount = newsContentsMapper.getBookStoryTotalCnt(baseDto);

		// 페이징 처리를 위해 현재 페이지 및 페이지 크기를 계산
		baseDto.getPagination().setPageInfo(totalCount);

		// 데이터 가공 및 페이징 정보 설정
		List<NewsContentsVo> bookStoryList = newsContentsMapper.getBookStoryList(baseDto);
		return PagingResponse.<List<NewsContentsVo>>builder().listData(bookStoryList)
				.pagination(baseDto.getPagination()).build();
	}

	public NewsContentsVo getNewsContentsDetail(final BaseDto<NcDetailResponseDto> baseDto) {
		NewsContentsVo newsContentsDetail = newsContentsMapper.getNewsContentsDetail(baseDto);
		// A missing row is reported as BusinessException rather than returned, so callers never
		// receive null from this method.
		if (newsContentsDetail == null) {
			throw new BusinessException("소식지 콘텐츠 상세조회 실패");
		}
		return newsContentsDetail;
	}

	public List<NewsContentsVo> getNewsContentsCate(final BaseDto<NcCateResponseDto> baseDto) {
		List<NewsContentsVo> newsContentsCate = newsContentsMapper.getNewsContentsCate(baseDto);
		// Only null fails; an empty list passes through and is returned as is.
		if (newsContentsCate == null) {
			throw new BusinessException("소식지 콘텐츠 카테고리 조회 실패");
		}
		return newsContentsCate;
	}

	public PagingResponse<List<NewsContentsVo>> getMainNewsContents(final BaseDto<NcMainResponseDto> baseDto){
		List<NewsContentsVo> mainNewsContents = newsContentsMapper.getMainNewsContents(baseDto);
		// There is no count query and no setPageInfo call, so the response carries rows without
		// any pagination set by this method; the two main-page methods below work the same way.
		return PagingResponse.<List<NewsContentsVo>>builder().listData(mainNewsContents).build();
	}

	public PagingResponse<List<NewsContentsVo>> getMainBookStory(final BaseDto<BsMainResponseDto> baseDto){
		List<NewsContentsVo> mainBookStory = newsContentsMapper.getMainBookStory(baseDto);
		return PagingResponse.<List<NewsContentsVo>>builder().listData(mainBookStory).build();
	}

	public PagingResponse<List<NewsContentsVo>> getMainLibNews(final BaseDto<NcMainResponseDto> baseDto){
		List<NewsContentsVo> mainLibNews = newsContentsMapper.getMainLibNews(baseDto);
		return PagingResponse.<List<NewsContentsVo>>builder().listData(mainLibNews).build();
	}

	public NewsContentsVo getMainTopBanner(final BaseDto<TopBannerResponseDto> baseDto){
		NewsContentsVo mainTopBanner = newsContentsMapper.getMainTopBanner(baseDto);
		// Like the detail lookup, a missing banner row raises BusinessException instead of
		// returning null.
		if (mainTopBanner == null) {
			throw new BusinessException("소식지 콘텐츠 상단배너 조회 실패");
		}
		return mainTopBanner;
	}

	public String updateImagePathsUsingRegex(String htmlContent, String contextPath) {
		// 정규식 패턴을 사용하여 이미지 경로를 찾습니다.
		String pattern = "(src=\")(/attachfile)";
		// Worked example with contextPath "/app": src="/attachfile/a.png" becomes
		// src="/app/attachfile/a.png". Only double-quoted src values that start exactly with
		// /attachfile match, so an already-prefixed path no longer matches and a second call adds
		// nothing. replaceAll reads a $ or backslash inside contextPath as replacement syntax.
		String replacement = "$1" + contextPath + "$2";

		// src 속성의 /attachfile 경로 앞에 contextPath를 붙입니다.
		htmlContent = htmlContent.replaceAll(pattern, replacement);

		return htmlContent;
	}

}
