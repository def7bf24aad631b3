/*
 * Serves read-only GET endpoints for newsletter content, binding query parameters into request
 * DTOs and returning service results wrapped in RestResponse. Each handler wraps its DTO in a
 * BaseDto and passes it to NewsContentsService. The two paged-list handlers also attach a
 * Pagination parsed from the DTO's page strings. Only the detail handler post-processes its
 * result, rewriting the content body with the context root directory from EnvironmentUtil. Beyond
 * the two injected collaborators, no state is kept between requests.
 */
package com.spring.eco.domain.libservice.newsletter.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.libservice.newsletter.model.dto.BookStoryResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.BsMainResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcCateResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcDetailResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcMainResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.NcResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.dto.TopBannerResponseDto;
import com.spring.eco.domain.libservice.newsletter.model.vo.NewsContentsVo;
import com.spring.eco.domain.libservice.newsletter.service.NewsContentsService;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;
import com.spring.eco.global.utils.spring.EnvironmentUtil;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 도서관 서비스 > 뉴스레터 > NewsContentsController
 **/
@Slf4j
@RestController
@RequestMapping("/api/lib-service/newsletter")
@RequiredArgsConstructor
public class NewsContentsController {

    /**
     * Every handler calls this service. The constructor generated by RequiredArgsConstructor
     * receives it as a final field.
     */
    private final NewsContentsService newsContentsService;
    /**
     * Only the detail handler uses this field, to supply the context root directory for rewriting
     * the content body.
     */
    private final EnvironmentUtil env;

    @ApiDocumentResponse
    @Operation(summary = "도서관 서비스 - 뉴스레터 컨텐츠 조회", description = "뉴스레터 페이징 조회를 합니다.", tags = {"뉴스레터"})
    @GetMapping("/contents")
    public RestResponse getNewsContentsList(NcResponseDto ncResponseDto) {
        // The page number and page size arrive as strings on the DTO. Integer.parseInt throws
        // NumberFormatException if either is missing or not numeric, so a request without them
        // fails here before any query runs.
        Pagination pagination = new Pagination();
        pagination.setCurrentPageNo(Integer.parseInt(ncResponseDto.getPage()));
        pagination.setSizePerPage(Integer.parseInt(ncResponseDto.getSizePerPage()));

        // The service receives the request DTO and the pagination together in one BaseDto. A
        // request with page=2&sizePerPage=10 yields currentPageNo 2 and sizePerPage 10.
        final BaseDto<NcResponseDto> params = BaseDto.<NcResponseDto>builder()
                .data(ncResponseDto).pagination(pagination).build();
        // The service returns a PagingResponse, so the client gets the page of rows together with
        // paging data, all wrapped in RestResponse.
        PagingResponse<List<NewsContentsVo>> newsContentsList = newsContentsService.getNewsContentsList(params);
        return new RestResponse(newsContentsList);
    }

    @ApiDocumentResponse
    @Operation(summary = "도서관 서비스 - 뉴스레터(사서들의 책이야기) 조회", description = "뉴스레터(사서들의 책이야기) 페이징 조회를 합니다.", tags = {"뉴스레터"})
    @GetMapping("/contents/book-story")
    public RestResponse getBookStoryList(BookStoryResponseDto bookStoryResponseDto) {
        // This repeats the parsing in the content list handler, with the same rule: page and
        // sizePerPage must both be numeric strings.
        Pagination pagination = new Pagination();
        pagination.setCurrentPageNo(Integer.parseInt(bookStoryResponseDto.getPage()));
        pagination.setSizePerPage(Integer.parseInt(bookStoryResponseDto.getSizePerPage()));

        final BaseDto<BookStoryResponseDto> params = BaseDto.<BookStoryResponseDto>builder()
                .data(bookStoryResponseDto).pagination(pagination).build();
        // This is the book-story list call. Its flow matches the general content list, but it
        // carries a BookStoryResponseDto.
        PagingResponse<List<NewsContentsVo>> bookStoryList = newsContentsService.getBookStoryList(params);
        return new RestResponse(bookStoryList);
    }

    @ApiDocumentResponse
    @Operation(summary = "도서관 서비스 - 뉴스레터 상세조회", description = "뉴스레터 상세조회를 합니다.", tags = {"뉴스레터"})
    @GetMapping("/contents/{libNewsContentsKey}")
    public RestResponse getNewsContentsDetail(NcDetailResponseDto ncDetailResponseDto,
                                              @PathVariable("libNewsContentsKey") Long libNewsContentsKey) {
        // The key comes from the URL path and is copied onto the DTO, so it overrides any value
        // bound from a query parameter of the same name.
        ncDetailResponseDto.setLibNewsContentsKey(libNewsContentsKey);
        final BaseDto<NcDetailResponseDto> params = BaseDto.<NcDetailResponseDto>builder()
                .data(ncDetailResponseDto).build();
        // The DTO is passed without pagination because the lookup yields one NewsContentsVo rather
        // than a page.
        NewsContentsVo newsContentsDetail = newsContentsService.getNewsContentsDetail(params);

        // img 태그 정규식 변환
        String imgLoad = newsContentsService.updateImagePathsUsingRegex(
                newsContentsDetail.getLibNewsContents(),
                env.getContextPathRootDir());
        // The rewritten body is logged at info level, so each detail request writes the full
        // content to the log.
        log.info("imgLoad : {}", imgLoad);
        // The object is changed in place, so the RestResponse below carries the rewritten body
        // instead of the stored one.
        newsContentsDetail.setLibNewsContents(imgLoad);

        return new RestResponse(newsContentsDetail);
    }

    @ApiDocumentResponse
    @Operation(summary = "도서관 서비스 - 뉴스레터 카테고리 조회", description = "뉴스레터 카테고리 조회를 합니다.", tags = {"뉴스레터"})
    @GetMapping("/cate")
    public RestResponse getNewsContentsCate(NcCateResponseDto ncCateResponseDto) {

        // No pagination is set here, and the categories come back as a plain list rather than a
        // PagingResponse.
        final BaseDto<NcCateResponseDto> params = BaseDto.<NcCateResponseDto>builder()
                .data(ncCateResponseDto).build();
        List<NewsContentsVo> newsContentsCate = newsContentsService.getNewsContentsCate(params);
        return new RestResponse(newsContentsCate);
    }

    @ApiDocumentResponse
    @Operation(summary = "도서관 서비스 - 뉴스레터 전체보기 조회", description = "뉴스레터 전체보기 조회를 합니다.", tags = {"뉴스레터"})
    @GetMapping("")
    public RestResponse getMainNewsContents(NcMainResponseDto ncMainResponseDto) {

        // The BaseDto has no pagination, yet the service still returns a PagingResponse. Any
        // paging for this overview comes from the service or the DTO, not from this handler.
        final BaseDto<NcMainResponseDto> params = BaseDto.<NcMainResponseDto>builder()
                .data(ncMainResponseDto).build();
        PagingResponse<List<NewsContentsVo>> newsMainList = newsContentsService.getMainNewsContents(params);
        return new RestResponse(newsMainList);
    }

    @ApiDocumentResponse
    @Operation(summary = "도서관 서비스 - 뉴스레터(사서들의 책이야기) 전체보기 조회", description = "뉴스레터 전체보기 조회를 합니다.", tags = {"뉴스레터"})
    @GetMapping("/book-story")
    public RestResponse getMainBookStory(BsMainResponseDto bsMainResponseDto) {

        // This follows the same unpaged-input pattern as the overview handler, but for book
        // stories.
        final BaseDto<BsMainResponseDto> params = BaseDto.<BsMainResponseDto>builder()
                .data(bsMainResponseDto).build();
        PagingResponse<List<NewsContentsVo>> newsMainList = newsContentsService.getMainBookStory(params);
        return new RestResponse(newsMainList);
    }

    @ApiDocumentResponse
    @Operation(summary = "도서관 서비스 - 뉴스레터(도서관 소식) 전체보기 조회", description = "뉴스레터 전체보기 조회를 합니다.", tags = {"뉴스레터"})
    @GetMapping("/lib-news")
    public RestResponse getMainLibNews(NcMainResponseDto ncMainResponseDto) {

        // This reuses NcMainResponseDto from the overview endpoint but calls a separate service
        // method for library news.
        final BaseDto<NcMainResponseDto> params = BaseDto.<NcMainResponseDto>builder()
                .data(ncMainResponseDto).build();
        PagingResponse<List<NewsContentsVo>> newsMainList = newsContentsService.getMainLibNews(params);
        return new RestResponse(newsMainList);
    }

    @ApiDocumentResponse
    @Operation(summary = "도서관 서비스 - 뉴스레터 상단배너 조회", description = "뉴스레터 전체보기 상단배너 조회를 합니다.", tags = {"뉴스레터"})
    @GetMapping("/top-banner")
    public RestResponse getMainTopBanner(TopBannerResponseDto topBannerResponseDto) {

        final BaseDto<TopBannerResponseDto> params = BaseDto.<TopBannerResponseDto>builder()
                .data(topBannerResponseDto).build();
        // The banner lookup returns a single NewsContentsVo, not a list.
        NewsContentsVo topBanner = newsContentsService.getMainTopBanner(params);
        return new RestResponse(topBanner);
    }
}
