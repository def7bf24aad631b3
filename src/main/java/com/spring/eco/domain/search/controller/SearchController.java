/*
 * Exposes GET endpoints under /api/search that query several external search back ends (an e-book
 * service, a keyword suggestion engine, a search engine and a public library API) and return their
 * results wrapped in RestResponse. Each handler takes a host and port from CustomProperty or
 * SearchService, has SearchQuery build the request parameters, and calls SearchAPI or
 * HttpLegacyAPI. It then passes the raw response to SearchService, which shapes it into a map or
 * list. A BusinessException that carries an error code becomes entries in the reply map:
 * apiStatusCode 409, plus the code and message when the code is outside that handler's list. One
 * without a code is rethrown. The /all endpoint runs each source through the shared callApiHandle
 * helper or SearchService and keeps one source's failure under that source's own key.
 */
package com.spring.eco.domain.search.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.spring.eco.domain.common.service.httpapi.HttpLegacyAPI;
import com.spring.eco.domain.common.service.search.FacetData;
import com.spring.eco.domain.common.service.search.FacetModel;
import com.spring.eco.domain.search.api.SearchAPI;
import com.spring.eco.domain.search.model.SearchDto;
import com.spring.eco.domain.search.model.SearchVo;
import com.spring.eco.domain.search.model.SuggestVo;
import com.spring.eco.domain.search.model.ebook.response.NewContentsResponse;
import com.spring.eco.domain.search.model.search.request.SearchAPIInfo;
import com.spring.eco.domain.search.model.search.response.Engine.PublicEngineResponse;
import com.spring.eco.domain.search.model.search.response.SuggestionResponse;
import com.spring.eco.domain.search.model.search.response.api.PublicApiResponse;
import com.spring.eco.domain.search.service.SearchService;
import com.spring.eco.domain.search.util.JsonStringUtil;
import com.spring.eco.domain.user.model.code.SearchType;
import com.spring.eco.global.config.spring.CustomProperty;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.search.SearchApiURI;
import com.spring.eco.global.model.RestResponse;
import com.spring.eco.global.swagger.annotation.ApiDocumentResponse;
import com.spring.eco.global.utils.object.EcoStringUtil;
import com.spring.eco.global.utils.spring.EnvironmentUtil;

import io.swagger.v3.oas.annotations.Operation;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.CacheControl;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/search")
@RequiredArgsConstructor
@Slf4j
public class SearchController {
  /**
   * Supplies the hosts and ports that the handlers here read directly; getSearchAll instead gets
   * its connection details from SearchService.getApiInfo.
   */
  private final CustomProperty customProperty;
  /**
   * Typed client for the suggestion, e-book and public library calls; each call's response body is
   * bound to the response class named in its ResponseEntity.
   */
  private final SearchAPI searchAPI;
  /**
   * Consulted only by getSearchEbook, to choose HTTP in production and HTTPS elsewhere.
   */
  private final EnvironmentUtil envUtil;
  /**
   * Builds the parameter maps and query strings for the outgoing search requests in this
   * controller.
   */
  private final SearchQuery searchQuery;
  private final SearchService searchService;
  /**
   * Fetches a complete URL and returns the body as a raw String, which is then parsed here with
   * Jackson or JsonStringUtil instead of being bound by SearchAPI.
   */
  private final HttpLegacyAPI httpLegacyAPI;

  /**
   * 전자책 활성화 API
   */
  @ApiDocumentResponse
  @Operation(summary = "전자책 활성화 여부 API", description = "전자책 활성화 여부", tags = {"통합자료 검색"})
  @GetMapping("/ebookActive")
  public RestResponse getEbookActive(@ModelAttribute SearchDto searchDto, BindingResult bindingResult) {
    // The activation flags come straight from SearchService and are returned unchanged.
    Map<Object, Object> result = searchService.isEbookActive();
    return new RestResponse(result);
  }

  /**
   * 자동완성 API
   */
  @ApiDocumentResponse
  @Operation(summary = "자동완성 API", description = "자동완성", tags = {"통합자료 검색"})
  @GetMapping("/suggest")
  public RestResponse getSearchSuggest(@ModelAttribute SearchDto searchDto, BindingResult bindingResult) {
    Map<String, Object> resultMap = new HashMap<>();

    // Suggestions come from the keyword engine over plain HTTP, a different host and port from the
    // search engine used by the memory, facet and engine paths.
    SearchAPIInfo searchAPIInfo = new SearchAPIInfo(
      Scheme.HTTP,
      customProperty.getSearchKeywordEngineIP(),
      customProperty.getSearchKeywordEnginePort()
    );

    Map<String, String> params = searchQuery.getSuggestParams(searchDto);

    // These flags and strings record a caught BusinessException, so the reply map can be completed
    // after the catch instead of the exception leaving the method.
    boolean isServerError = false;
    boolean apiError = false;
    String apiCustomErrorCode = "";
    String apiCustomErrorMsg = "";

    try {
      ResponseEntity<SuggestionResponse> response = searchAPI.getSuggestion(searchAPIInfo, params);

      // Only exactly 200 counts as success here, whereas the other handlers accept any 2xx. For
      // example, a 204 skips suggestList but is still written as apiStatusCode below.
      if (response.getStatusCode() == HttpStatus.OK) {
        List<SuggestVo> suggestList = searchService.getSuggestList(response);
        resultMap.put("suggestList", suggestList);
      } else {
        log.warn("[-] SearchAPI.getSuggestion() response is not 2xxSuccessful");
      }

      resultMap.put("apiStatusCode", response.getStatusCode().value());

    } catch (BusinessException e) {
      apiError = true;
      String customErrorCode = e.getErrorCode();
      // An exception without an error code is not turned into map entries and propagates
      // unchanged.
      if (EcoStringUtil.isEmpty(customErrorCode)) throw e;

      // Codes in this list get only apiStatusCode 409, with no code or message in the reply. For
      // example, SEARCH03 yields just apiStatusCode 409, while SEARCH07 yields 409 plus
      // apiCustomErrorCode SEARCH07 and the exception message.
      String[] serverErrorCode = {"SEARCH01", "SEARCH02", "SEARCH03", "SEARCH04"};

      for (String code : serverErrorCode) {
        if (code.equals(customErrorCode)) {
          isServerError = true;
          resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
          break;
        }
      }

      apiCustomErrorCode = customErrorCode;
      apiCustomErrorMsg = e.getMessage();
    }

    // Runs only for coded errors outside the list above; it also sets 409, so every coded failure
    // ends with that status.
    if (apiError && !isServerError) {
      resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
      resultMap.put("apiCustomErrorCode", apiCustomErrorCode);
      resultMap.put("apiCustomErrorMsg", apiCustomErrorMsg);
    }

    return new RestResponse(resultMap);
  }

  /**
   * Runs one source's search for getSearchAll and returns that source's map; searchType picks the
   * branch. EB and SUBS call the e-book API, MEMORY builds a URL to the search engine and parses
   * raw JSON, and PUBLICLIB calls the engine through SearchAPI. Coded BusinessExceptions in the
   * EB/SUBS and PUBLICLIB branches become map entries, but the MEMORY branch throws its errors to
   * the caller. Any other type returns an empty map.
   */
  private Map<String, Object> callApiHandle(SearchAPIInfo searchAPIInfo, Map<String, String> params, SearchDto searchDto, SearchType searchType) {
    Map<String, Object> resultMap = new HashMap<>();

    if (searchType.equals(SearchType.EB) || searchType.equals(SearchType.SUBS)) {
      boolean isServerError = false;
      boolean apiError = false;
      String apiCustomErrorCode = "";
      String apiCustomErrorMsg = "";

      try {
        ResponseEntity<NewContentsResponse> response = searchAPI.getEbookSearch(searchAPIInfo, params);

        if (response.getStatusCode().is2xxSuccessful()) {
          NewContentsResponse resultBody = response.getBody();
          // Contents must be present all the way down to data.contents; a null anywhere in that
          // chain counts as no result.
          boolean isExistContents = resultBody != null && resultBody.getData() != null && resultBody.getData().getContents() != null;

          if (response.getBody() != null) {
            String httpStatus = response.getBody().getHttpStatus();
            log.info("[-] httpStatus : {}", httpStatus);
          }

          // Thrown inside the try, so the catch below handles it. SEARCH06 is on this branch's
          // list, so the caller gets only apiStatusCode 409 and no message.
          if (!isExistContents) {
            throw new BusinessException("SEARCH06", "검색 결과가 없습니다.");
          }

          // Replaces the map, so the map the service returns must accept the put of apiStatusCode
          // that follows.
          resultMap = searchService.getSearchResultEbook(resultBody, searchDto);
        } else {
          log.warn("[-] SearchAPI.getEbookSearch() response is not 2xxSuccessful");
        }

        resultMap.put("apiStatusCode", response.getStatusCode().value());

      } catch (BusinessException e) {
        apiError = true;
        String customErrorCode = e.getErrorCode();
        if (EcoStringUtil.isEmpty(customErrorCode)) throw e;

        // This list is wider than the standalone endpoints' lists: SEARCH01 to SEARCH09 all
        // produce a bare 409 here.
        String[] serverErrorCode = {"SEARCH01", "SEARCH02", "SEARCH03", "SEARCH04", "SEARCH05", "SEARCH06", "SEARCH07", "SEARCH08", "SEARCH09"};

        for (String code : serverErrorCode) {
          if (code.equals(customErrorCode)) {
            isServerError = true;
            resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
            break;
          }
        }

        apiCustomErrorCode = customErrorCode;
        apiCustomErrorMsg = e.getMessage();
      }

      if (apiError && !isServerError) {
        resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
        resultMap.put("apiCustomErrorCode", apiCustomErrorCode);
        resultMap.put("apiCustomErrorMsg", apiCustomErrorMsg);
      }
    }

    if (searchType.equals(SearchType.MEMORY)) {
      // These are the same digit-only checks as in getSearchMemory: each value needs one or more
      // ASCII digits, so an empty string, '10 ' or '-1' fails with EBOOK01.
      String pageLength = searchDto.getPageLength();
      String offset = searchDto.getOffset();
      String pageNo = String.valueOf(searchDto.getPageNo());
      String regex = "\\d+";

      if (!Pattern.matches(regex, pageLength)) {
        throw new BusinessException("페이지당 출력 개수는 숫자만 입력 가능합니다. [EBOOK01]");
      }
      if (!Pattern.matches(regex, offset)) {
        throw new BusinessException("페이지 번호는 숫자만 입력 가능합니다. [EBOOK01]");
      }
      if (!Pattern.matches(regex, pageNo)) {
        throw new BusinessException("페이지당 출력 개수, 페이지 번호는 숫자만 입력 가능합니다. [EBOOK01]");
      }

      String memoryQuery = searchQuery.searchMemory(searchDto);
      String memoryUrl = Scheme.HTTP.getScheme().toLowerCase() + "://"
        + customProperty.getSearchEngineIP() + ":" + customProperty.getSearchEnginePort()
        + SearchApiURI.SEARCH_ENGINE_SEARCH.getPath() + "?" + memoryQuery;

      ResponseEntity<String> responseEntity = httpLegacyAPI.LegacyAPICallString(memoryUrl);

      boolean parsingError = false;
      // A non-2xx reply from the engine ends this branch with MEAP01 before any parsing happens.
      if (!responseEntity.getStatusCode().is2xxSuccessful()) {
        int status = responseEntity.getStatusCodeValue();
        log.info("Memory API Call Error Status : " + status);
        throw new BusinessException("API 결과값 송신 중 오류가 발생했습니다. [MEAP01]");
      }

      Map<String, Object> results = null;
      try {
        // A body that is not valid JSON sets parsingError, and the branch then throws MEAP02 after
        // the catch. Neither MEAP code is caught inside this method.
        results = JsonStringUtil.LegacyJsonStringToMap(responseEntity.getBody());

        resultMap = searchService.getSearchResultMemory(results, searchDto);

      } catch (JsonProcessingException e) {
        parsingError = true;
        log.error("JsonProcessingException error", e);
      }

      if (parsingError) {
        throw new BusinessException("API 결과값 송신 중 오류가 발생했습니다. [MEAP02]");
      }
    }

    if (searchType.equals(SearchType.PUBLICLIB)) {
      boolean isServerError = false;
      boolean apiError = false;
      String apiCustomErrorCode = "";
      String apiCustomErrorMsg = "";

      try {
        ResponseEntity<PublicEngineResponse> response = searchAPI.getPublicLibEngine(searchAPIInfo, params);

        if (response.getStatusCode().is2xxSuccessful()) {
          PublicEngineResponse resultBody = response.getBody();
          // Rows must be non-null down the result chain; an empty but non-null rows list still
          // counts as content.
          boolean isExistContents = resultBody != null && resultBody.getResult() != null && resultBody.getResult().getRows() != null;

          if (response.getBody() != null) {
            String httpStatus = response.getBody().getStatus();
            log.info("[-] httpStatus : {}", httpStatus);
          }

          if (!isExistContents) {
            throw new BusinessException("SEARCH06", "검색 결과가 없습니다.");
          }

          resultMap = searchService.getPublicEngineResult(resultBody, searchDto);
          // Here apiStatusCode is written only on success, so a non-2xx reply leaves this branch's
          // map empty.
          resultMap.put("apiStatusCode", response.getStatusCode().value());
        } else {
          log.warn("[-] SearchAPI.getPublicLibEngine() response is not 2xxSuccessful");
        }

      } catch (BusinessException e) {
        apiError = true;
        String customErrorCode = e.getErrorCode();
        if (EcoStringUtil.isEmpty(customErrorCode)) throw e;

        String[] serverErrorCode = {"SEARCH01", "SEARCH02", "SEARCH03", "SEARCH04", "SEARCH05", "SEARCH06", "SEARCH07", "SEARCH08", "SEARCH09"};

        for (String code : serverErrorCode) {
          if (code.equals(customErrorCode)) {
            isServerError = true;
            resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
            break;
          }
        }

        apiCustomErrorCode = customErrorCode;
        apiCustomErrorMsg = e.getMessage();
      }

      if (apiError && !isServerError) {
        resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
        resultMap.put("apiCustomErrorCode", apiCustomErrorCode);
        resultMap.put("apiCustomErrorMsg", apiCustomErrorMsg);
      }
    }

    return resultMap;
  }

  /**
   * 전체 검색
   */
  @ApiDocumentResponse
  @Operation(summary = "전체 검색", description = "전체", tags = {"전체 검색"})
  @GetMapping("/all")
  public RestResponse getSearchAll(@ModelAttribute SearchDto searchDto, BindingResult bindingResult) {
    // Sources are queried one after another in a fixed order. Each source sits in its own try, so
    // a failing source stores an error map under its key and the remaining sources still run.
    Map<String, Object> allResultList = new HashMap<>();

    // 전자책
    try {
      // Connection details for each source come from SearchService here, not from CustomProperty
      // as in the single-source handlers.
      SearchAPIInfo ebAPIInfo = searchService.getApiInfo(SearchType.EB);
      Map<String, String> ebQuery = searchQuery.getEbookParam(searchDto, SearchType.EB);
      allResultList.put("ebookEb", callApiHandle(ebAPIInfo, ebQuery, searchDto, SearchType.EB));
    } catch (Exception e) {
      log.error("[ebookEb] API 호출 실패: {}", e.getMessage(), e);
      // Map.of gives an immutable map under the same key used on success, so clients read one key
      // per source either way.
      allResultList.put("ebookEb", Map.of("error", "API 호출 실패"));
    }

    // 구독형 전자책
    try {
      SearchAPIInfo subsAPIInfo = searchService.getApiInfo(SearchType.SUBS);
      Map<String, String> subsQuery = searchQuery.getEbookParam(searchDto, SearchType.SUBS);
      allResultList.put("ebookSub", callApiHandle(subsAPIInfo, subsQuery, searchDto, SearchType.SUBS));
    } catch (Exception e) {
      log.error("[ebookSub] API 호출 실패: {}", e.getMessage(), e);
      allResultList.put("ebookSub", Map.of("error", "API 호출 실패"));
    }

    // 경기도메모리
    try {
      // Memory results come from SearchService.getMemoryList rather than from callApiHandle.
      allResultList.put("memory", searchService.getMemoryList(searchDto));
    } catch (Exception e) {
      log.error("[memory] API 호출 실패: {}", e.getMessage(), e);
      allResultList.put("memory", Map.of("error", "API 호출 실패"));
    }

    // 공공도서관
    try {
      SearchAPIInfo publicAPInfo = searchService.getApiInfo(SearchType.PUBLICLIB);
      Map<String, String> publicQuery = searchQuery.getPublicEngineParam(searchDto, SearchType.PUBLICLIB);
      allResultList.put("publicLib", callApiHandle(publicAPInfo, publicQuery, searchDto, SearchType.PUBLICLIB));
    } catch (Exception e) {
      log.error("[publicLib] API 호출 실패: {}", e.getMessage(), e);
      allResultList.put("publicLib", Map.of("error", "API 호출 실패"));
    }

    return new RestResponse(allResultList);
  }

  /**
   * 전자책 검색
   */
  @ApiDocumentResponse
  @Operation(summary = "전자책 검색", description = "소장형/구독형 전자책", tags = {"전자책 검색"})
  @GetMapping("/ebook")
  public RestResponse getSearchEbook(@ModelAttribute SearchDto searchDto) {
    Map<String, Object> resultMap = new HashMap<>();

    SearchAPIInfo searchAPIInfo = null;

    // Production uses plain HTTP and every other environment uses HTTPS, against the same e-book
    // IP and port.
    if (envUtil.isProduct()) {
      searchAPIInfo = new SearchAPIInfo(
        Scheme.HTTP,
        customProperty.getEbookApiIP(),
        customProperty.getEbookApiPort()
      );
    } else {
      searchAPIInfo = new SearchAPIInfo(
        Scheme.HTTPS,
        customProperty.getEbookApiIP(),
        customProperty.getEbookApiPort()
      );
    }

    Map<String, String> params = new HashMap<>();

    // Only the exact value ebookEb selects EB; any other value selects SUBS, and a null searchType
    // throws NullPointerException before any call is made.
    if (searchDto.getSearchType().equals("ebookEb")) {
      params = searchQuery.getEbookParam(searchDto, SearchType.EB);
    } else {
      params = searchQuery.getEbookParam(searchDto, SearchType.SUBS);
    }

    boolean isServerError = false;
    boolean apiError = false;
    String apiCustomErrorCode = "";
    String apiCustomErrorMsg = "";

    try {
      ResponseEntity<NewContentsResponse> response = searchAPI.getEbookSearch(searchAPIInfo, params);

      if (response.getStatusCode().is2xxSuccessful()) {
        NewContentsResponse resultBody = response.getBody();
        boolean isExistContents = resultBody != null && resultBody.getData() != null && resultBody.getData().getContents() != null;

        if (response.getBody() != null) {
          String httpStatus = response.getBody().getHttpStatus();
          log.info("[-] httpStatus : {}", httpStatus);
        }

        // SEARCH06 is outside this handler's list (SEARCH01 to SEARCH05), so an empty result
        // returns 409 with apiCustomErrorCode SEARCH06 and its message, unlike the same case in
        // callApiHandle.
        if (!isExistContents) {
          throw new BusinessException("SEARCH06", "검색 결과가 없습니다.");
        }

        resultMap = searchService.getSearchResultEbook(resultBody, searchDto);
      } else {
        log.warn("[-] SearchAPI.getEbookSearch() response is not 2xxSuccessful");
      }

      // This line runs after both success and a non-2xx reply, so the upstream status is reported
      // whenever no exception occurs.
      resultMap.put("apiStatusCode", response.getStatusCode().value());

    } catch (BusinessException e) {
      apiError = true;
      String customErrorCode = e.getErrorCode();
      if (EcoStringUtil.isEmpty(customErrorCode)) throw e;

      String[] serverErrorCode = {"SEARCH01", "SEARCH02", "SEARCH03", "SEARCH04", "SEARCH05"};

      for (String code : serverErrorCode) {
        if (code.equals(customErrorCode)) {
          isServerError = true;
          resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
          break;
        }
      }

      apiCustomErrorCode = customErrorCode;
      apiCustomErrorMsg = e.getMessage();
    }

    if (apiError && !isServerError) {
      resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
      resultMap.put("apiCustomErrorCode", apiCustomErrorCode);
      resultMap.put("apiCustomErrorMsg", apiCustomErrorMsg);
    }

    return new RestResponse(resultMap);
  }

  /**
   * 경기도메모리 검색
   */
  @ApiDocumentResponse
  @Operation(summary = "경기도메모리 검색", description = "경기도메모리", tags = {"통합자료 검색"})
  @GetMapping("/memory")
  @SuppressWarnings("unchecked")
  public RestResponse getSearchMemory(@ModelAttribute SearchDto searchDto, BindingResult bindingResult) {
    String pageLength = searchDto.getPageLength();
    String offset = searchDto.getOffset();
    String pageNo = String.valueOf(searchDto.getPageNo());
    String regex = "\\d+";

    // Example: pageLength '20', offset '0' and pageNo 1 pass. A pageLength of 'abc' fails this
    // first check, and the later checks are not reached.
    if (!Pattern.matches(regex, pageLength)) {
      throw new BusinessException("페이지당 출력 개수는 숫자만 입력 가능합니다. [EBOOK01]");
    }
    if (!Pattern.matches(regex, offset)) {
      throw new BusinessException("페이지 번호는 숫자만 입력 가능합니다. [EBOOK01]");
    }
    if (!Pattern.matches(regex, pageNo)) {
      throw new BusinessException("페이지당 출력 개수, 페이지 번호는 숫자만 입력 가능합니다. [EBOOK01]");
    }

    String memoryQuery = searchQuery.searchMemory(searchDto);
    String memoryUrl = Scheme.HTTP.getScheme().toLowerCase() + "://"
      + customProperty.getSearchEngineIP() + ":" + customProperty.getSearchEnginePort()
      + SearchApiURI.SEARCH_ENGINE_SEARCH.getPath() + "?" + memoryQuery;

    // The engine reply is fetched as a String and converted to a map by JsonStringUtil before
    // SearchService shapes it.
    ResponseEntity<String> responseEntity = httpLegacyAPI.LegacyAPICallString(memoryUrl);

    boolean parsingError = false;
    Map<String, Object> resultMap = null;
    if (responseEntity.getStatusCode().is2xxSuccessful()) {
      Map<String, Object> results = null;
      try {
        results = JsonStringUtil.LegacyJsonStringToMap(responseEntity.getBody());

        resultMap = searchService.getSearchResultMemory(results, searchDto);

      } catch (JsonProcessingException e) {
        parsingError = true;
        log.error("JsonProcessingException error", e);
      }

      // Throwing after the catch turns a JSON parse failure into MEAP02, which has the same
      // message text as MEAP01 but a different code.
      if (parsingError) {
        throw new BusinessException("API 결과값 송신 중 오류가 발생했습니다. [MEAP02]");
      }

      return new RestResponse(resultMap);

    } else {
      // The non-2xx status is only logged; the client receives MEAP01, not the upstream status.
      int status = responseEntity.getStatusCodeValue();
      log.info("Memory API Call Error Status : " + status);
      throw new BusinessException("API 결과값 송신 중 오류가 발생했습니다. [MEAP01]");
    }
  }

  /**
   * 공공도서관 통합자료 검색
   */
  @ApiDocumentResponse
  @Operation(summary = "공공도서관 통합자료 검색", description = "지역 코드 리스트를 조회합니다.", tags = {"통합자료 검색"})
  @GetMapping("/publicLib/region")
  public RestResponse getRegionList(@ModelAttribute SearchDto searchDto) {
    // The region list comes from SearchService and is returned as is.
    List<SearchVo> regionList = searchService.getRegionList();
    return new RestResponse(regionList);
  }

  /**
   * 공공도서관 통합자료 검색
   */
  @ApiDocumentResponse
  @Operation(summary = "공공도서관 통합자료 검색", description = "지역 코드 리스트를 조회합니다.", tags = {"통합자료 검색"})
  @GetMapping("/publicLib/region/lib")
  public RestResponse getLibList(@ModelAttribute SearchDto searchDto) {
    // The library list is chosen by SearchService from the criteria it reads in searchDto.
    List<SearchVo> libList = searchService.getLibList(searchDto);
    return new RestResponse(libList);
  }

  /**
   * 코난 종합목록 검색 API
   */
  @ApiDocumentResponse
  @Operation(summary = "코난 종합목록 검색 API", description = "종합목록 검색", tags = {"통합자료 검색"})
  @GetMapping("/publicLib")
  public RestResponse getSearchPublicLib(@ModelAttribute SearchDto searchDto) {
    Map<String, Object> resultMap = new HashMap<>();

    SearchAPIInfo searchAPIInfo;
    Map<String, String> params = new HashMap<>();

    // SearchDto.isSearchEngine chooses between two back ends that differ in host, parameter
    // builder and response type: the search engine (PublicEngineResponse) or the public library
    // API (PublicApiResponse).
    boolean useSearchEngine = SearchDto.isSearchEngine(searchDto);
    if (useSearchEngine) {
      searchAPIInfo = new SearchAPIInfo(
        Scheme.HTTP,
        customProperty.getSearchEngineIP(),
        customProperty.getSearchEnginePort()
      );
      params = searchQuery.getPublicEngineParam(searchDto, SearchType.PUBLICLIB);

      boolean isServerError = false;
      boolean apiError = false;
      String apiCustomErrorCode = "";
      String apiCustomErrorMsg = "";
      try {
        ResponseEntity<PublicEngineResponse> response = searchAPI.getPublicLibEngine(searchAPIInfo, params);

        if (response.getStatusCode().is2xxSuccessful()) {
          PublicEngineResponse resultBody = response.getBody();
          boolean isExistContents = resultBody != null && resultBody.getResult() != null && resultBody.getResult().getRows() != null;

          if (response.getBody() != null) {
            String httpStatus = response.getBody().getStatus();
            log.info("[-] httpStatus : {}", httpStatus);
          }

          // A null rows chain throws SEARCH06. That code is outside SEARCH01 to SEARCH05, so the
          // reply has 409 together with the code and the message.
          if (!isExistContents) {
            throw new BusinessException("SEARCH06", "검색 결과가 없습니다.");
          }

          resultMap = searchService.getPublicEngineResult(resultBody, searchDto);

          resultMap.put("apiStatusCode", response.getStatusCode().value());
        } else {
          log.warn("[-] SearchAPI.getPublicLibEngine() response is not 2xxSuccessful");
        }
      } catch (BusinessException e) {
        apiError = true;
        String customErrorCode = e.getErrorCode();
        if (EcoStringUtil.isEmpty(customErrorCode)) throw e;

        String[] serverErrorCode = {"SEARCH01", "SEARCH02", "SEARCH03", "SEARCH04", "SEARCH05"};

        for (String code : serverErrorCode) {
          if (code.equals(customErrorCode)) {
            isServerError = true;
            resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
            break;
          }
        }

        apiCustomErrorCode = customErrorCode;
        apiCustomErrorMsg = e.getMessage();
      }

      if (apiError && !isServerError) {
        resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
        resultMap.put("apiCustomErrorCode", apiCustomErrorCode);
        resultMap.put("apiCustomErrorMsg", apiCustomErrorMsg);
      }
    } else {
      searchAPIInfo = new SearchAPIInfo(
        Scheme.HTTP,
        customProperty.getSearchPublicLibIP(),
        customProperty.getSearchPublicLibPort()
      );

      // The keyword is required on both paths (the engine's query builder checks it too). This
      // SEARCH06 is thrown outside the try block, so it leaves the method as a 409 error reply.
      if (EcoStringUtil.isEmpty(searchDto.getKeyword())) {
        throw new BusinessException("SEARCH06", "검색어는 필수입니다.");
      }

      params = searchQuery.getPublicApiParam(searchDto);

      boolean isServerError = false;
      boolean apiError = false;
      String apiCustomErrorCode = "";
      String apiCustomErrorMsg = "";
      try {
        ResponseEntity<PublicApiResponse> response = searchAPI.getPublicLibAPI(searchAPIInfo, params);

        if (response.getStatusCode().is2xxSuccessful()) {
          PublicApiResponse resultBody = response.getBody();
          // On this path an empty data list is not an error: the reply gets publicLibList null and
          // the upstream status, whereas the engine path treats missing rows as SEARCH06.
          boolean isExistContents = resultBody != null && resultBody.getData() != null && !resultBody.getData().isEmpty();

          if (response.getBody() != null) {
            String httpStatus = response.getBody().getStatus();
            log.info("[-] httpStatus : {}", httpStatus);
          }

          if (isExistContents) {
            resultMap = searchService.getPublicApiResult(resultBody, searchDto);
          } else {
            resultMap.put("publicLibList", null);
          }

          resultMap.put("apiStatusCode", response.getStatusCode().value());
        } else {
          log.warn("[-] SearchAPI.getPublicLibAPI() response is not 2xxSuccessful");
        }
      } catch (BusinessException e) {
        apiError = true;
        String customErrorCode = e.getErrorCode();
        if (EcoStringUtil.isEmpty(customErrorCode)) throw e;

        String[] serverErrorCode = {"SEARCH01", "SEARCH02", "SEARCH03", "SEARCH04", "SEARCH05"};

        for (String code : serverErrorCode) {
          if (code.equals(customErrorCode)) {
            isServerError = true;
            resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
            break;
          }
        }

        apiCustomErrorCode = customErrorCode;
        apiCustomErrorMsg = e.getMessage();
      }

      if (apiError && !isServerError) {
        resultMap.put("apiStatusCode", HttpStatus.CONFLICT.value());
        resultMap.put("apiCustomErrorCode", apiCustomErrorCode);
        resultMap.put("apiCustomErrorMsg", apiCustomErrorMsg);
      }
    }

    return new RestResponse(resultMap);
  }

  /**
   * 코난 종합목록 검색 API
   */
  @ApiDocumentResponse
  @Operation(summary = "코난 종합목록 검색 API", description = "공공도서관 검색엔진 패싯", tags = {"통합자료 검색"})
  @GetMapping("/facet")
  public RestResponse getEngineFacet(@ModelAttribute SearchDto searchDto, BindingResult bindingResult) throws Exception {
    Map<String, Object> resultMap = new HashMap<>();

    String apiTemplate = "%s://%s:%s%s";

    String apiInfoUrl = String.format(
      apiTemplate,
      Scheme.HTTP.getScheme().toLowerCase(),
      customProperty.getSearchEngineIP(),
      customProperty.getSearchEnginePort(),
      SearchApiURI.SEARCH_ENGINE_PUBLICLIB_FACET.getPath()
    );

    // 파라미터 설정
    String finalWhere = searchQuery.getPublicEngineFacetParam(searchDto);
    String engineFacetUrl = apiInfoUrl + "?" + finalWhere;

    ResponseEntity<String> responseEntity = httpLegacyAPI.LegacyAPICallString(engineFacetUrl);

    if (responseEntity.getStatusCode().is2xxSuccessful()) {
      String apiResponse = responseEntity.getBody();
      ObjectMapper objectMapper = new ObjectMapper();
      try {
        // The body must be a JSON array of objects, each with a name and a data array. The
        // TypeReference keeps the generic element type for Jackson.
        List<Map<String, Object>> responseList = objectMapper.readValue(apiResponse, new TypeReference<List<Map<String, Object>>>() {
        });

        if (!responseList.isEmpty()) {
          for (Map<String, Object> response : responseList) {
            FacetModel facetModel = new FacetModel();
            facetModel.setName((String) response.get("name"));

            JavaType facetDataType = TypeFactory.defaultInstance().constructCollectionType(List.class, FacetData.class);
            // data is converted from the already parsed map into a List of FacetData instead of
            // being read from the string again.
            List<FacetData> facetData = objectMapper.convertValue(response.get("data"), facetDataType);
            facetModel.setData(facetData);

            // Facets are keyed by name, so when a name repeats only the last facet with that name
            // is kept.
            resultMap.put(facetModel.getName(), facetModel);
          }
        }

      } catch (IOException e) {
        // readValue fails before any facet is added, so a parse failure, like a non-2xx reply,
        // returns an empty map.
        log.error("[PUBLIC] IOException : {}", e.getMessage());
      }
    }

    return new RestResponse(resultMap);
  }

  /**
   * 종합목록 API 도서 이미지
   */
  @ApiDocumentResponse
  @Operation(summary = "종합목록 API 도서 이미지", description = "도서 이미지", tags = {"통합자료 검색"})
  @GetMapping("/publicLib/thumbnail")
  public RestResponse getPublicBookThumbnail(@RequestParam(name = "isbn") String _isbn) {
    String finalThumbnail = searchService.getpublicBookThumbnail(_isbn);
    // 365 days is 31,536,000 seconds, so clients and caches may reuse the thumbnail for a year.
    long cacheTime = TimeUnit.DAYS.toSeconds(365);
    CacheControl cacheControl = CacheControl.maxAge(cacheTime, TimeUnit.SECONDS);
    return RestResponse.cacheResponse(finalThumbnail, cacheControl);
  }
}
