/*
 * Fetches book details for a search-detail view from two sources: an HTTP service at a configured
 * host and port, which supplies the bibliographic record, thumbnail and holdings, and
 * aladinService, which supplies the description text. The three HTTP methods follow one pattern:
 * build a URL from CustomProperty, a SearchApiURI path and one query parameter; call
 * httpLegacyAPI.LegacyAPICallString; require a 2xx status; parse the body into a map with
 * JsonStringUtil; and read its "data" entry. A non-2xx status and a JSON parse failure each throw
 * a BusinessException with its own code, so callers can tell which call and which stage failed.
 * The description method does not throw on service errors and returns an empty string or null
 * instead. The only shared state is the three collaborators, set once by the constructor.
 */
package com.spring.eco.domain.search.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.spring.eco.domain.common.service.aladin.AladinService;
import com.spring.eco.domain.common.service.httpapi.HttpLegacyAPI;
import com.spring.eco.domain.search.model.SearchDetailVo;
import com.spring.eco.domain.search.util.JsonStringUtil;
import com.spring.eco.global.config.spring.CustomProperty;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.aladin.model.book.AladinItem;
import com.spring.eco.global.infra.aladin.model.request.AladinDetailRequest;
import com.spring.eco.global.infra.aladin.model.response.AladinResponse;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.search.SearchApiURI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class SearchDetailService {

    private static final Logger log = LoggerFactory.getLogger(SearchDetailService.class);

    /**
     * Supplies the host and port for every HTTP URL built here, so changing these properties
     * redirects all three calls at once.
     */
    private final CustomProperty customProperty;
    private final HttpLegacyAPI httpLegacyAPI;
    private final AladinService aladinService;

    /**
     * 공공도서관 API - 도서 상세 정보
     */
    public SearchDetailVo getPublicLibBookInfo(String abbrId) throws Exception {
        String publicInfoUrl = Scheme.HTTP.getScheme().toLowerCase() + "://"
                + customProperty.getSearchPublicLibIP()
                + ":" + customProperty.getSearchPublicLibPort()
                + SearchApiURI.GET_PUBLICLIB_BOOK_INTFO.getPath()
                + "?abbr_id=" + abbrId;

        log.info("공공도서관 도서 상세 정보 API : " + publicInfoUrl);

        ResponseEntity<String> responseEntity = httpLegacyAPI.LegacyAPICallString(publicInfoUrl);

        // The catch block only sets this flag and logs. The exception is thrown after the try
        // block, so the parse error is reported under its own code, MEAP02.
        boolean parsingError = false;
        // On the 2xx path this placeholder is always replaced, by a filled object or by null, and
        // every other path throws, so an empty object is never returned.
        SearchDetailVo bookInfoResult = new SearchDetailVo();
        if(responseEntity.getStatusCode().is2xxSuccessful()) {

            Map<String, Object> results = null;

            try {
                results = JsonStringUtil.LegacyJsonStringToMap(responseEntity.getBody());
                // If "data" holds something other than a list, this cast throws
                // ClassCastException, which the JsonProcessingException handler does not catch.
                List<Map<String ,Object>> dataList = (List<Map<String, Object>>) results.get("data");


                SearchDetailVo bookInfo = new SearchDetailVo();

                // Only the first record is read and any further records are ignored. Each field is
                // cast to String, so a non-string JSON value such as a numeric year fails with
                // ClassCastException.
                if (dataList != null && !dataList.isEmpty()) {

                    bookInfo.setTitle((String) dataList.get(0).get("title"));
                    bookInfo.setAuthor((String) dataList.get(0).get("author"));
                    bookInfo.setPublisher((String) dataList.get(0).get("publisher"));
                    bookInfo.setPublisherYear((String) dataList.get(0).get("publisher_year"));
                    bookInfo.setClassNo((String) dataList.get(0).get("class_no"));
                    bookInfo.setIsbn((String) dataList.get(0).get("isbn"));

                } else {
                    log.info("공공도서관 도서 상세 정보가 없습니다.");
                    // Null, not an exception, tells the caller that the service returned no record
                    // for this id.
                    bookInfo = null;
                }

                bookInfoResult = bookInfo;

            } catch (JsonProcessingException e) {
                parsingError = true;
                log.error("API 호출 결과 파싱 에러 : " + e.getMessage());
            }

            if(parsingError){
                throw new BusinessException("공공도서관 도서 상세 서지 벙보 송신 중 오류가 발생했습니다. [MEAP02]");
            }

        } else {
            int status = responseEntity.getStatusCodeValue();
            log.info("공공도서관 도서 상세 서지 정보 호출 실패 : " + status);
            throw new BusinessException("공공도서관 도서 상세 서지 벙보 송신 중 오류가 발생했습니다. [MEAP01]");
        }
        return bookInfoResult;
    }

    /**
     * 공공도서관 API - 도서 이미지 (ISBN번호)
     */
    public String getPublicLibBookThumbnail(String isbn) throws Exception {

        // Same URL pattern with a literal "http" scheme. The isbn is sent exactly as given, so
        // unlike the description lookup, hyphens are kept.
        String publicDetailImgUrl
                = "http://" + customProperty.getSearchPublicLibIP()
                + ":" + customProperty.getSearchPublicLibPort()
                + SearchApiURI.GET_PUBLICLIB_BOOK_THUMBNAIL.getPath()
                + "?isbn=" + isbn;

        ResponseEntity<String> responseEntity = httpLegacyAPI.LegacyAPICallString(publicDetailImgUrl);

        boolean parsingError = false;

        List<String> imgUrl = null;
        if(responseEntity.getStatusCode().is2xxSuccessful()) {

            Map<String, Object> results = null;

            try {
                results = JsonStringUtil.LegacyJsonStringToMap(responseEntity.getBody());

                // "data" is expected to be a list of image URL strings, and only the first entry
                // is used below.
                imgUrl = (List<String>) results.get("data");



            } catch (JsonProcessingException e) {
                parsingError = true;
                log.error("공공도서관 상세 이미지 호출 오류 : " + e.getMessage());
            }

            if(parsingError){
                throw new BusinessException("공공도서관 도서 상세 이미지 송신 중 오류가 발생했습니다. [MEAP04]");
            }

        } else {
            int status = responseEntity.getStatusCodeValue();
            log.info("공공도서관 도서 상세 이미지 호출 실패 : " + status);
            throw new BusinessException("공공도서관 도서 상세 이미지 송신 중 오류가 발생했습니다. [MEAP03]");
        }

        // An absent or empty "data" list means the book has no thumbnail: null is returned.
        String url = (imgUrl == null || imgUrl.isEmpty()) ? null : imgUrl.get(0);

        return url;
    }

    /**
     * Removes hyphens from the ISBN, so "978-89-1234-567-0" becomes "9788912345670", then asks
     * aladinService for the book detail. If the call throws, the exception is logged and "" is
     * returned. An unsuccessful response, a missing item or a missing description all return null,
     * so callers must handle both values.
     */
    public String getPublicLibDescription (String inputIsbn) throws Exception {

        String isbn = inputIsbn;

        // A null inputIsbn fails here with NullPointerException before any request is made.
        isbn = isbn.replaceAll("-", "");

        AladinDetailRequest aladinRequest  = new AladinDetailRequest.Builder("ALADIN_TTB_KEY", isbn).build();
        AladinResponse aladinDetailResponse;

        try {
            aladinDetailResponse = aladinService.getBookDetail(aladinRequest);
        } catch (Exception e) {
            log.error("알라딘 API 조회 중 오류 발생 : ", e);
            return "";
        }

        String description = null;

        // On failure only the error code and message are logged, at debug level, and description
        // stays null.
        if(aladinDetailResponse.isSuccess()){
            log.info("알라딘 API 조회 성공");

            if (aladinDetailResponse.isExistItem()) {
                AladinItem item = aladinDetailResponse.getFirstItem();
                if (item != null) {
                     description = aladinDetailResponse.getFirstItem().getDescription();
                }

                // description에 HTML 태그나 특수문자 처리
                if (description != null && !description.isEmpty()) {
                    // Convert HTML entities to its characters
                    description = description.replaceAll("&lt;?", "<");
                    // Entities are decoded before tags are stripped, so an encoded tag such as
                    // "&lt;b&gt;" is decoded and then removed like a literal tag.
                    description = description.replaceAll("&gt;?", ">");
                    description = description.replaceAll("&nbsp;?", " ");
                    // Each entity pattern makes the semicolon optional, so "&amp" and "&amp;" both
                    // decode. The order matters: "&amp;" is decoded after "&lt;", so "&amp;lt;"
                    // ends as the text "&lt;" instead of becoming "<".
                    description = description.replaceAll("&amp;?", "&");
                    description = description.replaceAll("&quot;?", "\"");
                    description = description.replaceAll("&apos;?", "'");
                    // These entities map to typographic Unicode characters, not to plain ASCII.
                    description = description.replaceAll("&middot;?", "·");
                    description = description.replaceAll("&lsquo;?", "‘");
                    description = description.replaceAll("&rsquo;?", "’");
                    description = description.replaceAll("&ldquo;?", "“");
                    description = description.replaceAll("&rdquo;?", "”");
                    description = description.replaceAll("&hellip;?", "…");
                    description = description.replaceAll("&mdash;?", "—");
                    description = description.replaceAll("&ndash;?", "–");

                    // Tag or Attribute Regex: </?[a-zA-Z!?][^>]*>?
                    String previous;
                    // The loop repeats until a pass changes nothing, because removing one tag can
                    // join fragments into a new tag. "<<b>i>" loses "<b>" on the first pass and
                    // the resulting "<i>" on the second. Because the closing ">" is optional and
                    // "[^>]*" is greedy, an unclosed "<b more" at the end of the text is cut off
                    // up to the end.
                    do {
                        previous = description;
                        description = description.replaceAll("</?[a-zA-Z!?][^>]*>?", "");
                    } while (!description.equals(previous));
                }
            }
        } else {
            log.debug("[-] aladinDetail.getErrorCode() : {}", aladinDetailResponse.getErrorCode());
            log.debug("[-] aladinDetail.getErrorMessage() : {}", aladinDetailResponse.getErrorMessage());
        }
        return description;
    }

    /**
     * recKey is sent as the abbr_id parameter. The method returns one object per holding, with
     * library name, accession number and call number, in the service's order, and returns an empty
     * list when "data" is an empty list.
     */
    public List<SearchDetailVo> getPublicLibRealLib(String recKey) throws Exception {

        String publicRealLibUrl
                = "http://" + customProperty.getSearchPublicLibIP()
                + ":" + customProperty.getSearchPublicLibPort()
                + SearchApiURI.GET_PUBLICLIB_REAL_LIB.getPath()
                + "?abbr_id=" + recKey;

        log.info("공공도서관 소장정보 API : " + publicRealLibUrl);

        ResponseEntity<String> responseEntity = httpLegacyAPI.LegacyAPICallString(publicRealLibUrl);

        boolean parsingError = false;

        List<SearchDetailVo> realInfo = new ArrayList<>();

        if(responseEntity.getStatusCode().is2xxSuccessful()) {

            Map<String, Object> results = null;

            try {
                results = JsonStringUtil.LegacyJsonStringToMap(responseEntity.getBody());
                List<Map<String ,Object>> dataList = (List<Map<String, Object>>) results.get("data");

                // Each element of "data" must be a JSON object; any other element fails the cast
                // to Map.
                for (Map<String, Object> holding : dataList) {

                    String libNm = (String) holding.get("lib_nm");
                    String accessionNo = (String) holding.get("accession_no");
                    String callNo = (String) holding.get("call_no");
                    String useLimitCode = (String) holding.get("use_limit_code");

                    SearchDetailVo searchDetailVo = new SearchDetailVo();

                    searchDetailVo.setLibNm(libNm);
                    searchDetailVo.setAccessionNo(accessionNo);
                    searchDetailVo.setCallNo(callNo);

                    realInfo.add(searchDetailVo);

                }
            } catch (JsonProcessingException e) {
                parsingError = true;
                log.error("공공도서관 소장정보 호출 오류 : " + e.getMessage());
            }

            if(parsingError){
                throw new BusinessException("공공도서관 도서 소장정보 송신 중 오류가 발생했습니다. [MEAP06]");
            }

        } else {
            // Non-2xx status codes are logged and then raised as MEAP05, separate from the
            // parse-error code MEAP06.
            int status = responseEntity.getStatusCodeValue();
            log.info("공공도서관 도서 소장정보 호출 실패 : " + status);
            throw new BusinessException("공공도서관 도서 소장정보 송신 중 오류가 발생했습니다. [MEAP05]");
        }

        return realInfo;
    }

    /**
     * As the only constructor, this is the one Spring uses to inject the three beans, which lets
     * the fields stay final.
     */
    public SearchDetailService(final CustomProperty customProperty, final HttpLegacyAPI httpLegacyAPI, final AladinService aladinService) {
        this.customProperty = customProperty;
        this.httpLegacyAPI = httpLegacyAPI;
        this.aladinService = aladinService;
    }
}
