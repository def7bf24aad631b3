/*
 * Serves four shared endpoints: region code lists, a diagnostic that logs rows from the common
 * service, a book lookup by ISBN through AladinService, and an endpoint that logs every request
 * parameter. Each handler builds its input, calls one service and wraps the result. Most results
 * go into a RestResponse. The book lookup instead returns a ResponseEntity with a Cache-Control
 * header, so clients may reuse its answer for six hours.
 */
package com.spring.eco.domain.common.controller;

import com.spring.eco.domain.common.model.BaseDto;
import com.spring.eco.domain.common.model.aladin.AladinBookVo;
import com.spring.eco.domain.common.model.codeentity.RegionDto;
import com.spring.eco.domain.common.model.codeentity.RegionVo;
import com.spring.eco.domain.common.service.CommonService;
import com.spring.eco.domain.common.service.aladin.AladinService;
import com.spring.eco.domain.common.service.email.EmailSendService;
import com.spring.eco.domain.common.service.talk.TalkPushService;
import com.spring.eco.domain.search.api.EbookAPI;
import com.spring.eco.global.infra.aladin.model.request.AladinDetailRequest;
import com.spring.eco.global.infra.aladin.model.request.CoverSize;
import com.spring.eco.global.infra.aladin.model.response.AladinResponse;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.EnvironmentUtil;
import com.spring.eco.global.utils.spring.ServletResponseUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.http.CacheControl;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping(value = "/api/common")
@RequiredArgsConstructor
public class CommonController {

    private final EnvironmentUtil envUtil;

    private final CommonService commonService;

    private final AladinService aladinService;

    private final ServletResponseUtil<RestResponse> servletResponseUtil;

    private final TalkPushService talkPushService;

    private final EmailSendService emailSendService;

    private final EbookAPI ebookAPI;

    /**
     * A DTO without a region key is replaced by a fresh empty one, so any other bound fields are
     * dropped whenever regionKey is absent.
     */
    @RequestMapping("/code/region")
    public RestResponse getRegionList(@ModelAttribute RegionDto dto) {

        if (dto == null || dto.getRegionKey() == null) {
            dto = new RegionDto();
        }

        BaseDto<RegionDto> baseDto = BaseDto.<RegionDto>builder()
                .data(dto)
                .build();

        List<RegionVo> regionList = commonService.getRegionList(baseDto);

        return new RestResponse(regionList);
    }

    /**
     * Returns OK whatever the service gives back; its only effect is one log line per returned
     * row, built from that row's values.
     */
    @RequestMapping("/test")
    public RestResponse getTest(@ModelAttribute RegionDto dto) {
        List<HashMap<String, String>> test = commonService.test();
        if (test != null) {
            for (Map<String, String> map : test) {
                StringBuilder sb = new StringBuilder();
                int msize = map.size();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    sb.append("[");
                    sb.append(entry.getValue());
                    // msize counts the entries still to write, so the separator is skipped after
                    // the last value.
                    if (--msize > 0) {
                        sb.append("] ");
                    }
                }
                log.info("[-] test : {}", sb);
            }
        }
        return RestResponse.OK();
    }

    /**
     * Parameters are read straight from the request rather than bound. isbn is required, and
     * detailYn and imgOnlyYn count as true only when they are exactly "Y".
     */
    @RequestMapping("/aladin/detail")
    public ResponseEntity<?> getAladinDetail(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> result = new HashMap<>();
        // 6 hours = 21,600 seconds. Success and failure answers both carry this max-age.
        long cacheTime = TimeUnit.HOURS.toSeconds(6);
        CacheControl cacheControl = CacheControl.maxAge(cacheTime, TimeUnit.SECONDS);
        if (envUtil.isLocal()) {
            log.debug("[-] request aladin detail api : {}", request.getRequestURI());
        }

        String isbn = request.getParameter("isbn");
        if (EcoStringUtil.isEmpty(isbn)) {
            throw new IllegalArgumentException("isbn is empty");
        }
        // Hyphens are removed, so a formatted ISBN such as 978-89-1234-567-8 is sent as
        // 9788912345678.
        isbn = isbn.replaceAll("-", "");

        String detail = request.getParameter("detailYn");
        boolean isDetail = "Y".equals(detail);

        String imageOnly = request.getParameter("imgOnlyYn");
        boolean isImageOnly = "Y".equals(imageOnly);

        // The request always asks for the big cover size.
        AladinDetailRequest aladinRequest = new AladinDetailRequest.Builder("YOUR_TTB_KEY", isbn)
                .Cover(CoverSize.BIG)
                .build();

        AladinResponse aladinDetailResponse = aladinService.getBookDetail(aladinRequest);

        // A successful call that finds no item leaves book out of the result but still reports
        // success as true.
        if (aladinDetailResponse.isSuccess()) {
            if (aladinDetailResponse.isExistItem()) {
                AladinBookVo book = AladinBookVo.of(aladinDetailResponse, isDetail, isImageOnly);

                result.put("book", book);
            }
        } else {
            log.debug("[-] aladinDetail.getErrorCode() : {}", aladinDetailResponse.getErrorCode());
            log.debug("[-] aladinDetail.getErrorMessage() : {}", aladinDetailResponse.getErrorMessage());
            // error code 8 is still answered as a success
            if ("8".equals(aladinDetailResponse.getErrorCode())) {
                // The early return stops the generic flag below from overwriting true with the
                // service's false.
                result.put("success", true);
                return cachedResponseEntity(result, cacheControl);
            }
        }

        // In every other case, success mirrors the service result.
        result.put("success", aladinDetailResponse.isSuccess());

        return cachedResponseEntity(result, cacheControl);
    }

    /**
     * Logs each parameter name with all of its values. Any exception while logging is swallowed,
     * so the caller always gets OK.
     */
    @RequestMapping(value = "/app/logging", method = RequestMethod.GET)
    public RestResponse findPwByAuthMe(HttpServletRequest request) {
        try {
            Map<String, String[]> params= request.getParameterMap();
            for (Map.Entry<String, String[]> entry : params.entrySet()) {
                log.info("[-] key : {}, value : {}", entry.getKey(), Arrays.toString(entry.getValue()));
            }
        } catch (Exception e) {
            log.warn("app logging fail ...");
        }
        return RestResponse.OK();
    }

    /**
     * Builds a 200 response whose body is the result map and whose Cache-Control follows the given
     * policy.
     */
    private ResponseEntity<?> cachedResponseEntity(Object resultData, CacheControl cacheControl) {
        return ResponseEntity.ok()
                .cacheControl(cacheControl)
                .body(resultData);
    }

}
