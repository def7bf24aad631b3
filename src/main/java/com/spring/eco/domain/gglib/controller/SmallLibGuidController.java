/*
 * Serves GET endpoints under /api/gg-lib/small for small-library helper posts: a paged list and a
 * detail view that adds the post's files. Both handlers bind SmallLibDto from query parameters,
 * wrap it in a BaseDto and delegate to SmallLibGuidService, returning a RestResponse.
 */
package com.spring.eco.domain.gglib.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.gglib.model.smalllib.SmallLibDto;
import com.spring.eco.domain.gglib.model.smalllib.SmallLibVo;
import com.spring.eco.domain.gglib.service.SmallLibGuidService;
import com.spring.eco.global.model.PagingResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;

import io.swagger.v3.oas.annotations.Operation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/api/gg-lib/small")
@RequiredArgsConstructor
public class SmallLibGuidController {

    /**
     * Injected by the Lombok-generated constructor.
     */
    private final SmallLibGuidService smallLibGuidService;

    // 작은도서관 도우미 리스트 조회
    @ApiDocumentResponse
    @Operation(
            summary = "작은도서관 도우미 리스트 조회",
            description = "작은도서관 도우미 리스트 조회 합니다.",
            tags = "작은도서관 도우미"
    )
    @GetMapping("/")
    public RestResponse smallGuidList(@ModelAttribute SmallLibDto smallLibDto) {

        // Pagination 객체 생성
        Pagination pagination = new Pagination();

        // SmallLibDto 의 값으로 pagination을 set
        pagination.setCurrentPageNo(Integer.parseInt(smallLibDto.getPage()));
        // Page size also comes from the request, so both page and sizePerPage must be numeric. For
        // example, page=4 and sizePerPage=20 yield currentPageNo 4 and sizePerPage 20, while a
        // missing value makes Integer.parseInt throw NumberFormatException.
        pagination.setSizePerPage(Integer.parseInt(smallLibDto.getSizePerPage()));
        // Logs the parsed values at info level on every list request.
        log.info("pagination current page: {}", pagination.getCurrentPageNo());
        log.info("pagination sizePerPage: {}", pagination.getSizePerPage());

        BaseDto<SmallLibDto> params = BaseDto.<SmallLibDto>builder()
                .data(smallLibDto)
                .pagination(pagination)
                .build();

        PagingResponse<List<SmallLibVo>> smallGuidList = smallLibGuidService.smallGuidLists(params);
        return new RestResponse(smallGuidList);
    }


    // 작은도서관 도우미 상세화면 조회
    @ApiDocumentResponse
    @Operation(
            summary = "작은도서관 도우미 상세화면 조회",
            description = "작은도서관 도우미 상세화면 조회 합니다.",
            tags = "작은도서관 도우미"
    )
    @GetMapping("/{boardKey}")
    public RestResponse smallDetail(@ModelAttribute SmallLibDto smallLibDto
            , @PathVariable(value = "boardKey") Long boardKey) {

        // Overrides any bound boardKey with the path value; the one BaseDto then feeds both the
        // detail and the file lookups.
        smallLibDto.setBoardKey(boardKey);
        BaseDto<SmallLibDto> param = BaseDto.<SmallLibDto>builder()
                .data(smallLibDto)
                .build();

        SmallLibVo detail = smallLibGuidService.getSmallDetail(param);
        List<SmallLibVo> fileList = smallLibGuidService.getSmallFiles(param);

        // Response keys are detail and fileList, unlike the fileDetail key of the represent notice
        // detail, so clients must use each endpoint's own key.
        Map<String, Object> result = new HashMap<>();
        result.put("detail", detail);
        result.put("fileList", fileList);

        return new RestResponse(result);
    }


}
