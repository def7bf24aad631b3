/*
 * Turns responses from several external search backends into maps and lists for display, and reads
 * ebook activation, region and library lists through SearchMapper. For most sources the caller
 * already holds the raw response and passes it here with a SearchDto. The get*Result methods then
 * build a Pagination from the reported total and the dto's page number and page length, copy each
 * row into a value object with <b> tags stripped by deletTagB, and return a HashMap under fixed
 * keys. getApiUrl and getApiInfo choose host, port and scheme per SearchType from CustomProperty
 * and the runtime environment. getpublicBookThumbnail and getMemoryList make their HTTP calls
 * themselves. The only shared state is the injected collaborators, assigned once in the
 * constructor.
 */
package com.spring.eco.domain.search.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.common.service.httpapi.HttpLegacyAPI;
import com.spring.eco.domain.common.service.search.EbookFacetData;
import com.spring.eco.domain.common.service.search.FacetData;
import com.spring.eco.domain.common.service.search.FacetModel;
import com.spring.eco.domain.search.api.MemoryAPI;
import com.spring.eco.domain.search.api.SearchAPI;
import com.spring.eco.domain.search.mapper.SearchMapper;
import com.spring.eco.domain.search.model.EbookContentVo;
import com.spring.eco.domain.search.model.EbookVo;
import com.spring.eco.domain.search.model.SearchDto;
import com.spring.eco.domain.search.model.SearchVo;
import com.spring.eco.domain.search.model.SuggestVo;
import com.spring.eco.domain.search.model.ebook.response.EbookNewContents;
import com.spring.eco.domain.search.model.ebook.response.NewContentsResponse;
import com.spring.eco.domain.search.model.memory.MemoryData;
import com.spring.eco.domain.search.model.memory.MemorySearchVo;
import com.spring.eco.domain.search.model.memory.request.MemoryAPIInfo;
import com.spring.eco.domain.search.model.memory.request.MemoryOrderType;
import com.spring.eco.domain.search.model.memory.request.MemorySearchOption;
import com.spring.eco.domain.search.model.memory.request.MemorySearchRequest;
import com.spring.eco.domain.search.model.memory.response.MemoryAPIResponse;
import com.spring.eco.domain.search.model.memory.response.MemoryApiResult;
import com.spring.eco.domain.search.model.memory.response.MemoryListInfo;
import com.spring.eco.domain.search.model.memory.response.MemoryResource;
import com.spring.eco.domain.search.model.memory.response.MemoryResult;
import com.spring.eco.domain.search.model.memory.response.MemorySearchResponse;
import com.spring.eco.domain.search.model.search.PublicLibVo;
import com.spring.eco.domain.search.model.search.request.SearchAPIInfo;
import com.spring.eco.domain.search.model.search.response.Engine.PublicEngineFields;
import com.spring.eco.domain.search.model.search.response.Engine.PublicEngineLocation;
import com.spring.eco.domain.search.model.search.response.Engine.PublicEngineResponse;
import com.spring.eco.domain.search.model.search.response.Engine.PublicEngineRow;
import com.spring.eco.domain.search.model.search.response.SuggestionResponse;
import com.spring.eco.domain.search.model.search.response.api.PublicApiFacet;
import com.spring.eco.domain.search.model.search.response.api.PublicApiFacetData;
import com.spring.eco.domain.search.model.search.response.api.PublicApiResponse;
import com.spring.eco.domain.search.model.search.response.api.PublicApiResponseData;
import com.spring.eco.domain.search.model.search.response.api.PublicApiThumbnailResponse;
import com.spring.eco.domain.search.util.MemoryAPIXmlParser;
import com.spring.eco.domain.user.model.code.SearchType;
import com.spring.eco.domain.user.model.code.ebook.EbookType;
import com.spring.eco.global.config.spring.CustomProperty;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.infra.restapi.model.Scheme;
import com.spring.eco.global.infra.search.SearchApiURI;
import com.spring.eco.global.utils.spring.EnvironmentUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean whose collaborators all arrive through the constructor at the end of the class, so
 * no field changes after construction.
 */
@Service
public class SearchService {
    private static final Logger log = LoggerFactory.getLogger(SearchService.class);
    /**
     * Source of ebook activation rows, region keys and library lists.
     */
    private final SearchMapper searchMapper;
    /**
     * Supplies the hosts, ports and secret key for every external endpoint used here.
     */
    private final CustomProperty customProperty;
    /**
     * Used by getpublicBookThumbnail to fetch thumbnails from the public library server.
     */
    private final SearchAPI searchAPI;
    private final HttpLegacyAPI httpLegacyAPI;
    /**
     * Decides whether the ebook API is reached over HTTP or HTTPS in getApiUrl and getApiInfo.
     */
    private final EnvironmentUtil envUtil;
    /**
     * Sends the memory list search; its raw string response is converted with MemoryAPIXmlParser.
     */
    private final MemoryAPI memoryAPI;
    /**
     * Binds the JSON converted from the memory API's XML to MemoryAPIResponse.
     */
    private final ObjectMapper objectMapper;

    /**
     * 웹접근성 관리자 > 통합검색 전자책 연계 여부
     */
    @Transactional
    public Map<Object, Object> isEbookActive() {
        // Keys are added per ebook type only when that type's row exists, so the map holds both
        // SUBS_/EB_ pairs, one pair, or only the fallback pair below.
        Map<Object, Object> activeFinal = new HashMap<>();

        /* 구독형 전자책 검색 활성화 여부 종합 */
        EbookContentVo ebookContentVoSubs = searchMapper.getEbookActiveSubs(EbookType.SUBSCRIBE.getCode());
        /* 소장형 전자책 검색 활성화 여부 종합 */
        EbookContentVo ebookContentVoEb = searchMapper.getEbookActiveEb(EbookType.COLLECT.getCode());

        if (ebookContentVoSubs != null) { //null이 아닌경우
            activeFinal.put("SUBS_ActiveYn", String.valueOf(ebookContentVoSubs.getActiveYn()));
            activeFinal.put("SUBS_EbookCode", EbookType.SUBSCRIBE.getCode()); // code
        }
        if (ebookContentVoEb != null) {
            activeFinal.put("EB_ActiveYn", String.valueOf(ebookContentVoEb.getActiveYn()));
            activeFinal.put("EB_EbookCode", EbookType.COLLECT.getCode());//code
        }

        // Fallback when neither subscription nor collection row exists: both generic keys are set
        // to "N".
        if (activeFinal.isEmpty()) {
            activeFinal.put("ActiveYn", "N");
            activeFinal.put("EbookCode", "N");
        }

        return activeFinal;
    }

    /**
     * 자동완성 서제스트 목록 가져오기
     */
    public List<SuggestVo> getSuggestList(ResponseEntity<SuggestionResponse> response) {
        //각 항목의 첫 번째 값은 연관검색어, 두 번째 값은 부가정보로 add
        List<SuggestVo> suggestList = new ArrayList<>();
        // Suggestions are nested twice (groups of entries, each entry a list of strings); the body
        // and its suggestion list must be non-null, as nothing here checks them.
        for (List<List<String>> list1 : response.getBody().getSuggestions()) {
            for (List<String> list2 : list1) {
                // Entries with two or more strings keep the first two, e.g. ["book","3"] gives
                // word "book", info "3"; a one-string entry gets empty info; empty entries add
                // nothing.
                int keywordCnt = list2.size();
                if (keywordCnt >= 2) {
                    SuggestVo suggestVo = new SuggestVo();
                    suggestVo.setSuggWord(list2.get(0));
                    suggestVo.setSuggInfo(list2.get(1));
                    suggestList.add(suggestVo);
                } else if (keywordCnt == 1) {
                    SuggestVo suggestVo = new SuggestVo();
                    suggestVo.setSuggWord(list2.get(0));
                    suggestVo.setSuggInfo("");
                    suggestList.add(suggestVo);
                }
            }
        }
        return suggestList;

    }

    /**
     * 전자책 검색결과 목록 map으로 가져오기
     */
    public Map<String, Object> getSearchResultEbook(NewContentsResponse resultBody, SearchDto searchDto) {
        // Callers read the result by key: "pagination" and "searchEbookList" are always present,
        // "facetList" only when the response has facets.
        Map<String, Object> resultMap = new HashMap<>(); // 전체 결과를 담음(pagination, searchEbookList, facetList)
        List<EbookVo> searchEbookList = new ArrayList<>(); // 전자책 검색 데이터
        Map<String, Object> facetList = new HashMap<>();// 전자책 패싯 정보
        Pagination pagination = new Pagination();
        int total = resultBody.getData().getTotalElements();
        pagination.setTotalCnt(total);
        // Page length arrives as text; Integer.parseInt throws NumberFormatException for a
        // non-numeric value and that escapes the method.
        pagination.setSizePerPage(Integer.parseInt(searchDto.getPageLength()));
        pagination.setPageInfo(searchDto.getPageNo(), pagination.getSizePerPage(), -1, pagination.getPageSize(), pagination.getTotalCnt());
        // Each content item is wrapped whole by the EbookVo constructor; no tag stripping happens
        // here, unlike the library results.
        for (EbookNewContents content : resultBody.getData().getContents()) {
            EbookVo vo = new EbookVo(content);
            searchEbookList.add(vo);
        }
        // Null facets are only logged; the map then has no "facetList" key at all rather than an
        // empty map.
        if (resultBody.getData().getFacets() == null) {
            log.info("[-] getFacets() is null");
        }
        /* 전자책 facets 검색 목록 가져오기 */
        if (resultBody.getData().getFacets() != null) {
            // Only the AUTHOR_STRV and PUBLISHER_STRV facets are kept, copied into fresh
            // EbookFacetData under "author" and "publisher"; other names are ignored, and a
            // repeated name replaces the earlier list.
            resultBody.getData().getFacets().forEach(facet -> {
                if (facet.getName().equals("AUTHOR_STRV")) {
                    List<EbookFacetData> authorFacet = new ArrayList<>();
                    for (EbookFacetData data : facet.getData()) {
                        EbookFacetData facetData = new EbookFacetData();
                        facetData.setValue(data.getValue());
                        facetData.setCount(data.getCount());
                        authorFacet.add(facetData);
                    }
                    facetList.put("author", authorFacet);
                }
                if (facet.getName().equals("PUBLISHER_STRV")) {
                    List<EbookFacetData> publisherFacet = new ArrayList<>();
                    for (EbookFacetData data : facet.getData()) {
                        EbookFacetData facetData = new EbookFacetData();
                        facetData.setValue(data.getValue());
                        facetData.setCount(data.getCount());
                        publisherFacet.add(facetData);
                    }
                    facetList.put("publisher", publisherFacet);
                }
            });
            resultMap.put("facetList", facetList);
        }
        resultMap.put("pagination", pagination);
        resultMap.put("searchEbookList", searchEbookList);
        return resultMap;
    }

    /**
     * 지역 목록 가져오기
     */
    public List<SearchVo> getRegionList() {
        // Pass-through to the mapper, with no filtering or caching here.
        List<SearchVo> regionList = searchMapper.getRegionKeyList();
        return regionList;
    }

    /**
     * 통합도서관검색 도서관 목록 가져오기
     */
    public List<SearchVo> getLibList(SearchDto searchDto) {
        // Pass-through to the mapper; the SearchDto carries whatever filter the mapper query uses.
        List<SearchVo> libList = searchMapper.getLibList(searchDto);
        return libList;
    }


    /**
     * 통합도서관검색 검색결과 가져오기
     */
    public Map<String, Object> getPublicEngineResult(PublicEngineResponse resultBody, SearchDto searchDto) {
        // Returns "pagination" and "publicLibList"; the list is empty, not null, when the engine
        // sends no rows.
        Map<String, Object> resultMap = new HashMap<>(); // 전체 결과를 담음(pagination, publicLibList)

        List<PublicLibVo> searchLibList = new ArrayList<>();
        Pagination pagination = new Pagination();

        // Pagination uses the engine's total_count, not the number of rows returned in this page.
        int total = resultBody.getResult().getTotal_count();
        pagination.setTotalCnt(total);
        pagination.setSizePerPage(Integer.parseInt(searchDto.getPageLength()));
        pagination.setPageInfo(searchDto.getPageNo(), pagination.getSizePerPage(), -1, pagination.getPageSize(), pagination.getTotalCnt());

        List<PublicEngineRow> dataList = resultBody.getResult().getRows();
        List<PublicLibVo> publicLibVoList = new ArrayList<>();

        // Missing rows are only logged, so callers still get pagination with an empty list.
        if (dataList == null) {
            log.info("[-] resultBody.getResult().getRows() is null");
        } else {

            for (PublicEngineRow row : dataList) {
                PublicEngineFields fields = row.getFields();
                PublicEngineLocation location = row.getLocation();
                PublicLibVo publicLibVo = new PublicLibVo();

                // Every text field is passed through deletTagB to remove highlight tags; rowId is
                // copied from the location part unchanged.
                publicLibVo.setClassNo(deletTagB(fields.getClassNo()));
                publicLibVo.setTitle(deletTagB(fields.getTitle()));
                publicLibVo.setAuthor(deletTagB(fields.getAuthor()));
                publicLibVo.setPublisher(deletTagB(fields.getPublisher()));
                publicLibVo.setPublishYear(deletTagB(fields.getPublisherYear()));
                publicLibVo.setIsbn(deletTagB(fields.getIsbn()));
                publicLibVo.setRowId(location.getRowId());
                // The record key field is stored as abbrId, the same property the API path fills
                // from its own abbrId.
                publicLibVo.setAbbrId(deletTagB(fields.getRecKey()));
                publicLibVoList.add(publicLibVo);
            }
        }


        resultMap.put("pagination", pagination);
        resultMap.put("publicLibList", publicLibVoList);

        return resultMap;

    }

    /**
     * 통합도서관검색 검색결과 가져오기
     */
    public Map<String, Object> getPublicApiResult(PublicApiResponse resultBody, SearchDto searchDto) {
        // Returns "pagination", "publicLibList" and "facet"; each list or map is empty rather than
        // absent when its source is null.
        Map<String, Object> resultMap = new HashMap<>(); // 전체 결과를 담음(pagination, publicLibList, facet)

        List<PublicLibVo> searchResultList = new ArrayList<>();
        Pagination pagination = new Pagination();

        // pagination
        int total = resultBody.getTotal();
        // The page number and page size are set first, so the page info derived from the total
        // uses the requested page.
        pagination.setCurrentPageNo(searchDto.getPageNo());
        pagination.setSizePerPage(Integer.parseInt(searchDto.getPageLength()));
        // Only the total is passed here because page number and size were already set on the
        // pagination.
        pagination.setPageInfo(total);


        // 검색결과목록 리스트 가져오기
        List<PublicApiResponseData> dataList = resultBody.getData();
        List<PublicLibVo> publicLibVoList = new ArrayList<>();

        // A null data list is logged and leaves publicLibList empty.
        if (dataList == null) {
            log.info("[-] resultBody.getData() is null");
        } else {

            // Same field mapping as the engine result, each value stripped of <b> tags, but with
            // no rowId.
            for (PublicApiResponseData data : dataList) {
                PublicLibVo publicLibVo = new PublicLibVo();
                publicLibVo.setAbbrId(deletTagB(data.getAbbrId()));
                publicLibVo.setTitle(deletTagB(data.getTitle()));
                publicLibVo.setAuthor(deletTagB(data.getAuthor()));
                publicLibVo.setPublisher(deletTagB(data.getPublisher()));
                publicLibVo.setPublishYear(deletTagB(data.getPublisherYear()));
                publicLibVo.setIsbn(deletTagB(data.getIsbn()));
                publicLibVo.setClassNo(deletTagB(data.getClassNo()));

                publicLibVoList.add(publicLibVo);
            }
        }


        // 패싯 목록 가져오기
        List<PublicApiFacet> facetList = resultBody.getFacet();
        Map<String, Object> resultFacetMap = new HashMap<>();

        if (facetList == null) {
            log.info("[-] resultBody.getFacet() is null");
        } else {

            // Each facet becomes a one-element list holding its FacetModel, keyed by facet name,
            // so a later facet with the same name replaces the earlier one.
            for (PublicApiFacet facetInfo : facetList) {

                FacetModel model = new FacetModel();
                model.setName(facetInfo.getName());
                List<FacetModel> modelList = new ArrayList<>();

                List<PublicApiFacetData> facetDataList = facetInfo.getData();

                // When a facet has null data, its model is still stored, with only its name set.
                if (facetDataList != null) {
                    ArrayList<FacetData> data = new ArrayList<>();
                    for (PublicApiFacetData facetData : facetDataList) {
                        FacetData finalData = new FacetData();
                        finalData.setValue(facetData.getValue());
                        finalData.setCount(facetData.getCount());
                        data.add(finalData);
                        model.setData(data);
                    }
                }
                //네임에 데이터를 넣어준다.
                modelList.add(model);
                resultFacetMap.put(facetInfo.getName(), modelList);
            }
        }

        resultMap.put("pagination", pagination);
        resultMap.put("publicLibList", publicLibVoList);
        resultMap.put("facet", resultFacetMap);

        return resultMap;

    }


    /**
     * 통합도서관검색 책이미지 가져오기
     */
    public String getpublicBookThumbnail(String isbn) {

        // Empty string is the result for every failure path: no thumbnail, a non-2xx status, or
        // any exception.
        String finalThumbnail = "";

        SearchAPIInfo searchAPIInfo = new SearchAPIInfo(Scheme.HTTP, customProperty.getSearchPublicLibIP(), customProperty.getSearchPublicLibPort());
        Map<String, String> params = new HashMap<>();
        // Non-digits are removed before sending, e.g. "978-89-1234-567-8" becomes "9788912345678";
        // a null isbn throws here, outside the try block.
        params.put("isbn", (isbn.replaceAll("[^0-9]", "")));

        boolean isServerError = false;
        boolean apiError = false;
        String apiCustomErrorCode = "";
        String apiCustomErrorMsg = "";


        try {
            ResponseEntity<PublicApiThumbnailResponse> response = searchAPI.getPublicThumbnail(searchAPIInfo, params);

            if (response.getStatusCode().is2xxSuccessful()) {
                PublicApiThumbnailResponse resultBody = response.getBody();

                System.out.println("#### resultBody : " + resultBody);


                // A null body or null data leaves the empty-string result.
                if (resultBody == null || resultBody.getData() == null) {
                    //썸네일 없음

                } else {
                    List<String> thumbnailList = resultBody.getData();
                    if (thumbnailList != null) {

                        // 마지막 썸네일을 사용
                        for (String thumbnail : thumbnailList) {
                            finalThumbnail = thumbnail;

                        }
                    }
                }
            } else {
                // 2XX 이외의 응답
                log.error("[-] getpublicBookThumbnail() API Error : {}", response.getStatusCode());
                apiError = true;
            }
        } catch (Exception e) {
            // 요청 실패 시 로그만 남김
            log.error("[-] getpublicBookThumbnail() Exception : {}", e.getMessage());
        }


        return finalThumbnail;
    }

    /**
     * Removes only the exact lowercase "<b>" and "</b>", e.g. "<b>Java</b> Basics" becomes "Java
     * Basics"; "<B>" stays, and null is returned as null.
     */
    public String deletTagB(String resultVal) {
        String result;
        if (resultVal != null) {
            result = resultVal.replaceAll("<b>|</b>", "");
        } else {
            result = resultVal;
        }

        return result;
    }

    /**
     * 국립무형검색 검색결과 가져오기
     */
    public Map<String, Object> getSearchResultMemory(Map<String, Object> result, SearchDto searchDto) {

        // The input is an untyped map, so every cast below throws ClassCastException if the JSON
        // types differ, and the int unboxing throws NullPointerException if total_count is
        // missing.
        Object resultObj = result.get("result");

        Map<String, Object> resultMap = (Map<String, Object>) resultObj;
        int total = (Integer) resultMap.get("total_count");

        Pagination pagination = new Pagination();
        pagination.setTotalCnt(total);
        pagination.setSizePerPage(Integer.parseInt(searchDto.getPageLength()));
        pagination.setPageInfo(searchDto.getPageNo(), pagination.getSizePerPage(), -1, pagination.getPageSize(), pagination.getTotalCnt());

        List<SearchVo> searchVoList = new ArrayList<>();
        // Rows must be present; a missing "rows" key makes the loop throw NullPointerException.
        List<Map<String, Object>> rows = (List<Map<String, Object>>) resultMap.get("rows");

        for (Map<String, Object> row : rows) {
            SearchVo searchVo = new SearchVo(); //객체
            Map<String, Object> fields = (Map<String, Object>) row.get("fields");
            Map<String, Object> location = (Map<String, Object>) row.get("location");


            // Field names are the engine's uppercase column keys; the publisher name goes into
            // dcCreator without a cast.
            searchVo.setTitle((String) fields.get("TITLE"));
            searchVo.setDcDescription((String) fields.get("DC_DESCRIPTION"));
            searchVo.setDcCreator(fields.get("DC_PUBLISHER_NM"));
            searchVo.setDctermsCreatedDate((String) fields.get("DCTERMS_CREATED_DATE"));
            // The row id comes from the location map and must be an Integer.
            searchVo.setRowId((Integer) location.get("rowid"));
            searchVo.setIds((String) fields.get("IDS"));
            searchVoList.add(searchVo);

        }


        Map<String, Object> resultInfo = new HashMap<>(); // 전체 결과를 담음(pagination, searchVoList)
        resultInfo.put("pagination", pagination);
        resultInfo.put("searchVoList", searchVoList);

        return resultInfo;

    }

    /**
     * Builds "?k1=v1&k2=v2" in the map's iteration order; only the "key" value is URL-encoded, and
     * that encoded value is also written back into the caller's map.
     */
    public String toQueryParams(Map<String, String> params) {
        StringBuilder query = new StringBuilder();

        query.append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().equals("key")) {
                // URLEncoder turns a space into "+", so {key:"a b", page:"1"} yields key=a+b and
                // page=1; other values are appended raw.
                entry.setValue(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
            query.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("&");
        }

        // Drops the trailing "&"; with an empty map the lone "?" is removed instead, so the result
        // is an empty string.
        if (query.length() > 0) {
            query.deleteCharAt(query.length() - 1);
        }

        return query.toString();
    }

    /**
     * PUBLICLIB and MEMORY share the search engine host over HTTP; SUBS and EB use the ebook API,
     * with HTTP in the product environment and HTTPS elsewhere.
     */
    public String getApiUrl(SearchType apiType) {
        String urlTemplate = "%s://%s:%s%s";
        String finalUrl = null;
        SearchAPIInfo searchAPIInfo = null;
        String _path = "";

        if (apiType.equals(SearchType.PUBLICLIB) || apiType.equals(SearchType.MEMORY)) {
            _path = SearchApiURI.SEARCH_ENGINE_SEARCH.getPath();
            searchAPIInfo = new SearchAPIInfo(Scheme.HTTP, customProperty.getSearchEngineIP(), customProperty.getSearchEnginePort());

        } else if (apiType.equals(SearchType.SUBS) || apiType.equals(SearchType.EB)) {

            _path = SearchApiURI.GET_EBOOK_SEARCH.getPath();
            if (envUtil.isProduct()) {
                searchAPIInfo = new SearchAPIInfo(Scheme.HTTP, customProperty.getEbookApiIP(), customProperty.getEbookApiPort());
            } else {
                searchAPIInfo = new SearchAPIInfo(Scheme.HTTPS, customProperty.getEbookApiIP(), customProperty.getEbookApiPort());
            }
        }
        log.info("apiType : " + apiType);
        finalUrl = String.format(urlTemplate, searchAPIInfo.getScheme().toString().toLowerCase(), searchAPIInfo.getHost(), searchAPIInfo.getPort(), _path);


        return finalUrl;
    }

    /**
     * Same host and scheme choice as getApiUrl but without a path; any other SearchType returns
     * null.
     */
    public SearchAPIInfo getApiInfo(SearchType apiType) {
        SearchAPIInfo searchAPIInfo = null;
        MemoryAPIInfo memoryAPIInfo = null;

        if (apiType.equals(SearchType.PUBLICLIB) || apiType.equals(SearchType.MEMORY)) {
            searchAPIInfo = new SearchAPIInfo(Scheme.HTTP, customProperty.getSearchEngineIP(), customProperty.getSearchEnginePort());

        } else if (apiType.equals(SearchType.SUBS) || apiType.equals(SearchType.EB)) {
            if (envUtil.isProduct()) {
                searchAPIInfo = new SearchAPIInfo(Scheme.HTTP, customProperty.getEbookApiIP(), customProperty.getEbookApiPort());
            } else {
                searchAPIInfo = new SearchAPIInfo(Scheme.HTTPS, customProperty.getEbookApiIP(), customProperty.getEbookApiPort());
            }
        }
        return searchAPIInfo;
    }

    /**
     * 메모리 API 검색결과 가져오기
     */

    public Map<String, Object> getMemoryList(SearchDto searchDto) {

        // Builds the request from the configured service key, the dto's page, page length and
        // keyword, and the default order and search option.
        Map<String, Object> resultInfo = new HashMap<>();

        MemoryAPIInfo apiInfo = buildMemoryAPIInfo();
        MemorySearchRequest.MemorySearchRequestBuilder memoryRequestBuilder = MemorySearchRequest.builder();

        String serviceKey = customProperty.getMemorySecretKey();

        memoryRequestBuilder.serviceKey(serviceKey);
        memoryRequestBuilder.currPage(searchDto.getPageNo());
        // Page length is parsed from text; a non-numeric value throws before any request is sent.
        memoryRequestBuilder.pagePer(Integer.parseInt(searchDto.getPageLength()));

        MemoryOrderType orderType = MemoryOrderType.getDefault();
        memoryRequestBuilder.orderType(orderType);

        MemorySearchOption searchOption = MemorySearchOption.getDefault();
        memoryRequestBuilder.queryOption(searchOption);
        memoryRequestBuilder.query(searchDto.getKeyword());
        MemorySearchRequest memoryRequest = memoryRequestBuilder.build();

        // The call returns the raw body as a string, which is converted from XML to JSON and then
        // bound to typed classes.
        String response = memoryAPI.requestMemoryListSearch(apiInfo, memoryRequest);

        JSONObject json = MemoryAPIXmlParser.toJsonOfXml(response);

        MemoryAPIResponse memoryAPIResponse;
        try {
            // Binding failures are rethrown as BusinessException with the cause attached.
            memoryAPIResponse = MemoryAPIXmlParser.toMemoryAPIResponse(json, objectMapper);
        } catch (JsonProcessingException e) {
            throw new BusinessException("메모리 API 응답 데이터 변환 중 오류가 발생했습니다. [MMYSV02]", e);
        }
        MemoryApiResult apiResult = memoryAPIResponse.getMemoryapiresult();
        // A missing top-level result element and an unsuccessful result both end the call with
        // BusinessException.
        if (apiResult == null) {
            throw new BusinessException("메모리 API 가 준비 중입니다. [MMYSV03]");
        }

        MemoryResult result = apiResult.getResult();
        if (result.isSuccess() == false) { //성공이 아니면
            throw new BusinessException("메모리 API 가 준비 중입니다. [MMYSV05]");
        }

        // The search result element is used without a null check, so a successful response is
        // expected to carry it.
        MemorySearchResponse searchResult = apiResult.getSearchresult();
        MemoryListInfo list = searchResult.getList();

        MemorySearchVo searchVo = new MemorySearchVo();
        List<MemoryData> memoryDataList = new ArrayList<>();

        if (list != null) {
            List<MemoryResource> resource = list.getResource();
            // A resource that fails conversion becomes an empty MemoryData with dcIdentifier 0 and
            // is logged, so one bad item does not abort the list.
            resource.forEach(memoryResource -> {
                MemoryData memoryData;
                try {
                    memoryData = MemoryData.of(memoryResource);
                } catch (Exception e) {
                    memoryData = new MemoryData();
                    memoryData.setDcIdentifier(0L);
                    log.error(">> 메모리 API 결과 변환 중 오류가 발생했습니다. [MMYSV08]", e);
                }
                memoryDataList.add(memoryData);
            });
            searchVo.setMemoryDataList(memoryDataList);

        } else {
            resultInfo.put("searchVoList", null);
            log.info(">> 메모리 API 결과가 없습니다. [MMYSV07]");
        }

        // The map always holds the list under "searchVoList", empty when the response had no list.
        resultInfo.put("searchVoList", memoryDataList);

        return resultInfo;
    }

    /**
     * The memory API is always reached over HTTPS on port 443 at the configured domain.
     */
    private MemoryAPIInfo buildMemoryAPIInfo() {
        Scheme scheme = Scheme.HTTPS;
        String host = customProperty.getMemoryApiDomain();
        int port = 443;

        return new MemoryAPIInfo(scheme, host, port);
    }

    /**
     * Every collaborator is required; each is stored as given.
     */
    public SearchService(final SearchMapper searchMapper, final CustomProperty customProperty, final SearchAPI searchAPI, final HttpLegacyAPI httpLegacyAPI, final EnvironmentUtil envUtil, final MemoryAPI memoryAPI, final ObjectMapper objectMapper) {
        this.searchMapper = searchMapper;
        this.customProperty = customProperty;
        this.searchAPI = searchAPI;
        this.httpLegacyAPI = httpLegacyAPI;
        this.envUtil = envUtil;
        this.memoryAPI = memoryAPI;
        this.objectMapper = objectMapper;

    }
}
