/*
 * Builds the request parameters sent to external search back ends from a SearchDto: a suggestion
 * query, an e-book query, a public-engine query with its where clause, a public-API query, a
 * public-engine facet query and a memory-resource query. Most builders return a map of parameter
 * name to value and URL-encode free text with UTF-8 before storing it, so callers can join the
 * entries without encoding again. The facet and memory builders return an already joined query
 * string instead. Their where text puts the keyword inside single quotes after quoteLiteral
 * doubles any quote in it. Invalid input is rejected with a BusinessException using code SEARCH06.
 * getEbookParam also rewrites the DTO's search type in place, so later reads of that DTO see the
 * new value.
 */
package com.spring.eco.domain.search.controller;

import com.spring.eco.domain.search.model.SearchDto;
import com.spring.eco.domain.search.model.search.request.publicwhere.PublicApiData;
import com.spring.eco.domain.search.model.search.request.publicwhere.PublicEngineWhereData;
import com.spring.eco.domain.user.model.code.DetailSearchType;
import com.spring.eco.domain.user.model.code.SearchType;
import com.spring.eco.domain.user.model.code.ebook.EbookRelate;
import com.spring.eco.domain.user.model.code.ebook.EbookType;
import com.spring.eco.global.error.exception.BusinessException;
import com.spring.eco.global.utils.object.EcoStringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SearchQuery {
    private static final Logger log = LoggerFactory.getLogger(SearchQuery.class);

    /**
     * Formats the table and keyword after a fixed prefix, then URL-encodes the whole string once.
     * Separators such as @, +, $, | and ^ therefore reach the engine percent-encoded, as one
     * opaque custom value.
     */
    public static String addCustom(String table, String keyword) {
        String _custom = String.format("CYBER_WWW@%s+GUEST$|0|0|0^%s", table, keyword);

        _custom = URLEncoder.encode(_custom, StandardCharsets.UTF_8);

        return _custom;
    }

    /**
     * Always asks for completion mode with domain 1 and at most 10 suggestions. The keyword must
     * be non-null, because URLEncoder.encode rejects null.
     */
    public Map<String, String> getSuggestParams(SearchDto searchDto) {

        Map<String, String> params = new HashMap<>();

        String searchType = searchDto.getSearchType();

        String keyword = searchDto.getKeyword();
        String domainCode = "1";

        params.put("target", "complete");
        params.put("domain_no", domainCode);
        params.put("term", URLEncoder.encode(keyword, StandardCharsets.UTF_8));
        params.put("mode", "s");
        params.put("max_count", "10");

        return params;
    }

    public Map<String, String> getEbookParam(SearchDto searchDto, SearchType searchType) {
        Map<String, String> params = new HashMap<>();

        // This rewrites the DTO itself. "ebookEb" or EB becomes the collect and audio codes joined
        // by a comma, and "ebookSub" or SUBS becomes the subscribe code. Any other value passes
        // through unchanged as contentType.
        if (searchDto.getSearchType().equals("ebookEb") || searchType == SearchType.EB) {
            searchDto.setSearchType(EbookType.COLLECT.getCode() + "," + EbookType.AUDIO.getCode());
        } else if (searchDto.getSearchType().equals("ebookSub") || searchType == SearchType.SUBS) {
            searchDto.setSearchType(EbookType.SUBSCRIBE.getCode());
        }

        params.put("contentType", searchDto.getSearchType());

        // Any non-empty value other than exactly "true" is sent as "false". An empty value leaves
        // loanable out.
        if (!EcoStringUtil.isEmpty(searchDto.getLoanable())) {
            if (searchDto.getLoanable().equals("true")) {
                params.put("loanable", "true");
            } else {
                params.put("loanable", "false");
            }
        }

        // Each owner is encoded separately, and the separator is the encoded comma %2C. For owners
        // {"a b","c"} this yields "a+b%2Cc".
        if (searchDto.getOwner() != null && searchDto.getOwner().length > 0) {
            StringBuilder ownerBuilder = new StringBuilder();

            for (int i = 0; i < searchDto.getOwner().length; i++) {
                if (i != 0) {
                    ownerBuilder.append(URLEncoder.encode(",", StandardCharsets.UTF_8));
                }

                ownerBuilder.append(
                        URLEncoder.encode(searchDto.getOwner()[i], StandardCharsets.UTF_8)
                );
            }

            String ownerQueryString = ownerBuilder.toString();

            params.put("owner", ownerQueryString);
        }

        // searchType is added only when a keyword is present, and it is lower-cased. A detail type
        // without a keyword is dropped.
        if (!EcoStringUtil.isEmpty(searchDto.getKeyword())) {
            params.put("keyword", URLEncoder.encode(searchDto.getKeyword(), StandardCharsets.UTF_8));

            if (searchDto.getDetailSearchType() != null
                    && !searchDto.getDetailSearchType().isEmpty()) {
                params.put("searchType", searchDto.getDetailSearchType().toLowerCase());
            }
        }

        // Both page size and page number must be digits only. The number is checked as
        // String.valueOf renders it, so a minus sign or "null" fails and throws before any later
        // parameter is set.
        String regex = "\\d+";
        if (!EcoStringUtil.isEmpty(searchDto.getPageLength()) && Pattern.matches(regex, searchDto.getPageLength())) {
            params.put("size", searchDto.getPageLength());

        } else {
            throw new BusinessException("SEARCH06", "페이지당 출력 개수는 숫자만 입력 가능합니다.");
        }
        if (!EcoStringUtil.isEmpty(String.valueOf(searchDto.getPageNo())) && Pattern.matches(regex, String.valueOf(searchDto.getPageNo()))) {
            params.put("page", String.valueOf(searchDto.getPageNo()));
        } else {
            throw new BusinessException("SEARCH06", "페이지 번호는 숫자만 입력 가능합니다.");
        }

        // A null textnType falls back to "false", the same as an explicit false.
        if (searchDto.getTextnType() != null) {
            if (searchDto.getTextnType()) { // 시작어필터

                params.put("onlyStartWith", "true");
            } else { // 전체포함필터
                params.put("onlyStartWith", "false");
            }
        } else {
            params.put("onlyStartWith", "false");
        }

        String facetCondition = "";

        // If both facet arrays are null, the engine is asked to compute facets. Otherwise
        // facetCondition is built and withFacet is false. Empty arrays still take that branch and
        // send an empty facetCondition.
        if (searchDto.getEbookFacetAuthor() == null &&
        searchDto.getEbookFacetPublisher() == null) {
            params.put("withFacet", "true");
        } else {
            if (searchDto.getEbookFacetAuthor() != null && searchDto.getEbookFacetAuthor().length > 0) {
                for (int i = 0; i < searchDto.getEbookFacetAuthor().length; i++) {
                    if (i != 0) {
                        facetCondition += ",";
                    }
                    String author = URLEncoder.encode(searchDto.getEbookFacetAuthor()[i], StandardCharsets.UTF_8);

                    facetCondition += "AUTHOR:" + author;
                }

                log.info("#getEbookParam facetCondition with author: {}", facetCondition);
            }

            // The separator test looks at the whole string, not the loop index, so publisher terms
            // continue after author terms. Authors {"A"} and publishers {"P","Q"} give
            // "AUTHOR:A,PUBLISHER:P,PUBLISHER:Q".
            if (searchDto.getEbookFacetPublisher() != null && searchDto.getEbookFacetPublisher().length > 0) {
                for (int i = 0; i < searchDto.getEbookFacetPublisher().length; i++) {
                    if (!facetCondition.isEmpty()) {
                        facetCondition += ",";
                    }
                    String publisher = URLEncoder.encode(searchDto.getEbookFacetPublisher()[i], StandardCharsets.UTF_8);

                    facetCondition += "PUBLISHER:" + publisher;
                }

                log.info("#getEbookParam facetCondition with publisher: {}", facetCondition);
            }

            params.put("facetCondition", facetCondition);

            params.put("withFacet", "false");
        }

        // An empty relate defaults to title ordering. A non-empty relate that EbookRelate.find
        // does not recognise adds no sort entry at all.
        if (!EcoStringUtil.isEmpty(searchDto.getRelate())) {
            if (EbookRelate.find(searchDto.getRelate()) != null) {
                params.put("sort", Objects.requireNonNull(EbookRelate.find(searchDto.getRelate())).getCode());
            }
        } else {
            params.put("sort", EbookRelate.TITLE.getCode());
        }

        // Only the exact values "asc" and "desc" are passed through. Anything else, including an
        // empty value, becomes "asc".
        if (!EcoStringUtil.isEmpty(searchDto.getSort())) {
            if (searchDto.getSort().equals("asc") || searchDto.getSort().equals("desc")) {
                params.put("asc", searchDto.getSort());
            } else {
                params.put("asc", "asc");
            }
        } else {
            params.put("asc", "asc");
        }

        return params;
    }

    /**
     * 공공엔진 where절 파라미터 생성 메소드
     *
     * @param searchDto 검색정보
     * @return 검색조건 파라미터
     */
    public Map<String, String> getPublicEngineParam(SearchDto searchDto, SearchType searchType) {
        Map<String, String> params = new HashMap<>();

        params.put("charset", "UTF-8");
        params.put("from", "tb_uc_abbr.tb_uc_abbr");
        params.put("select", "*");

        // The where text is encoded here, so it must not be encoded again when the map is joined.
        // Building it throws when the search keyword is empty.
        String wherepart = URLEncoder.encode(getEngineWherePart(searchDto), StandardCharsets.UTF_8);

        params.put("where", wherepart);
        // pagelength and offset are copied raw from the DTO, with no digit check.
        params.put("pagelength", searchDto.getPageLength());
        params.put("offset", searchDto.getOffset());
        params.put("DEL_SEARCH_YN", "'N'");

        // The keyword goes into the custom value in plain form, and addCustom encodes it.
        String custom = addCustom("tb_uc_abbr", searchDto.getKeyword());
        params.put("custom", custom);

        return params;
    }

    /**
     * 공공엔진 where condition param
     *
     * @param searchDto 검색 데이터
     * @return where condition
     */
    private String getEngineWherePart(SearchDto searchDto) {
        // Each optional clause after the keyword wraps everything built so far in parentheses
        // before appending. Keyword K, class C and facet F give "((K) and (C)) and F".
        StringBuilder whereBuilder = new StringBuilder();

        PublicEngineWhereData publicEngineWhereData = new PublicEngineWhereData(searchDto);

        if (!EcoStringUtil.isEmpty(publicEngineWhereData.getSearchKeyword())) {
            whereBuilder.append(publicEngineWhereData.getSearchKeyword());

            // The publication year is appended without wrapping, so it joins the keyword as "K and
            // (Y)" inside the first pair of parentheses that a later clause adds.
            if (!EcoStringUtil.isEmpty(publicEngineWhereData.getPubYear())) {
                whereBuilder.append(" and (");
                whereBuilder.append(publicEngineWhereData.getPubYear());
                whereBuilder.append(")");
            }

            if (!EcoStringUtil.isEmpty(publicEngineWhereData.getClassNo())) {
                whereBuilder.insert(0, "(");
                whereBuilder.append(") and (");
                whereBuilder.append(publicEngineWhereData.getClassNo());
                whereBuilder.append(")");
            }

            if (!EcoStringUtil.isEmpty(String.valueOf(publicEngineWhereData.getFacet()))) {
                whereBuilder.insert(0, "(");
                whereBuilder.append(") and ");
                whereBuilder.append(publicEngineWhereData.getFacet());
            }

            // ORDER BY comes after the wrapped filter. The sort direction, when present, follows
            // it after a space, as in "(...) ORDER BY R asc".
            if (!EcoStringUtil.isEmpty(String.valueOf(publicEngineWhereData.getRelate()))) {
                whereBuilder.insert(0, "(");
                whereBuilder.append(") ");
                whereBuilder.append("ORDER BY ");
                whereBuilder.append(publicEngineWhereData.getRelate());
            }

            if (!EcoStringUtil.isEmpty(publicEngineWhereData.getSort())) {
                whereBuilder.append(" ");
                whereBuilder.append(publicEngineWhereData.getSort());
            }

            log.info("[PUBLIC] PUBLIC ENGINE WHERE : {}", whereBuilder.toString());

            return whereBuilder.toString();

        } else {
            throw new BusinessException("SEARCH06", "검색어는 필수입니다.");
        }
    }

    /**
     * 공공API 파라미터 생성 메소드
     *
     * @param searchDto 검색정보
     * @return 검색조건 파라미터
     */
    public Map<String, String> getPublicApiParam(SearchDto searchDto) {
        Map<String, String> params = new HashMap<>();

        PublicApiData publicApiData = new PublicApiData(searchDto);

        // The test reads the derived jiyuk, but the value sent is the DTO's region, encoded.
        if (!EcoStringUtil.isEmpty(publicApiData.getJiyuk())) {
            params.put("duruex_jiyuk", URLEncoder.encode(searchDto.getRegion(), StandardCharsets.UTF_8));
        }

        if (!EcoStringUtil.isEmpty(publicApiData.getLibNo())) {
            params.put("duruex_lib_nos", searchDto.getLibno());
        }

        if (!EcoStringUtil.isEmpty(publicApiData.getClassNo())) {
            params.put("class_no", publicApiData.getClassNo());
        }

        if (!EcoStringUtil.isEmpty(publicApiData.getPubYear())) {
            params.put("publisher_year", publicApiData.getPubYear());
        }

        // The detail search type itself becomes the parameter name, and the encoded keyword is its
        // value.
        String _detailSearchType = publicApiData.getDetailSearchType().toString();
        String _searchKeyword = URLEncoder.encode(publicApiData.getSearchKeyword(), StandardCharsets.UTF_8);

        params.put(_detailSearchType, _searchKeyword);

        String _sort = "";

        // Sort is sent only when both relate and direction exist. "R asc" is encoded as "R+asc".
        if (!EcoStringUtil.isEmpty(publicApiData.getRelate()) && !EcoStringUtil.isEmpty(publicApiData.getSort())) {
            _sort = publicApiData.getRelate() + " " + publicApiData.getSort();
            _sort = URLEncoder.encode(_sort, StandardCharsets.UTF_8);

            params.put("sort", _sort);
        }

        // Page and row are copied without the digit checks that getEbookParam applies.
        params.put("page", String.valueOf(searchDto.getPageNo()));
        params.put("row", searchDto.getPageLength());

        // Each facet type, when present, becomes the parameter name for its encoded value.
        if (!EcoStringUtil.isEmpty(publicApiData.getPublisherFacetType())) {
            String _publisherFacetValue = URLEncoder.encode(publicApiData.getPublisherFacetValue(),
                    StandardCharsets.UTF_8);

            params.put(publicApiData.getPublisherFacetType(), _publisherFacetValue);
        }

        if (!EcoStringUtil.isEmpty(publicApiData.getAuthorFacetType())) {
            String _authorFacetValue = URLEncoder.encode(publicApiData.getAuthorFacetValue(),
                    StandardCharsets.UTF_8);

            params.put(publicApiData.getAuthorFacetType(), _authorFacetValue);
        }

        return params;
    }

    /**
     * 공공엔진 Facet 파라미터 생성
     *
     * @param searchDto 검색데이터
     * @return 엔진 파라미터 문자열
     */
    public String getPublicEngineFacetParam(SearchDto searchDto) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();

        params.put("select", "AUTHOR_STRV,PUBLISHER_STRV");
        params.put("from", "tb_uc_abbr.tb_uc_abbr");

        // Each term renders as FIELD='value' ALLWORDTHRUINDEX, with the value passed through
        // quoteLiteral first.
        String whereFormat = "%s='%s' ALLWORDTHRUINDEX";
        String paramWhere = "";

        if (!EcoStringUtil.isEmpty(searchDto.getKeyword())) {

            if (!EcoStringUtil.isEmpty(searchDto.getDetailSearchType())) {
                String dtoType = searchDto.getDetailSearchType();

                StringBuilder keywordBuilder = new StringBuilder();

                // ALL expands into three terms joined by " or ", for title, author and publisher.
                // For keyword O'Neil each term carries 'O''Neil'.
                if (dtoType.equals(DetailSearchType.ALL.getCode())) {
                    String[] keys = {
                            DetailSearchType.TITLE.getCode(),
                            DetailSearchType.AUTHOR.getCode(),
                            DetailSearchType.PUBLISHER.getCode()
                    };

                    for (int i = 0; i < keys.length; i++) {
                        keywordBuilder.append(String.format(whereFormat, keys[i], quoteLiteral(searchDto.getKeyword())));

                        if (i < keys.length - 1) {
                            keywordBuilder.append(" or ");
                        }
                    }
                } else {
                    // Any type other than ALL is resolved through DetailSearchType.find and used
                    // as a single term.
                    keywordBuilder.append(String.format(whereFormat,
                            DetailSearchType.find(dtoType).getCode(), quoteLiteral(searchDto.getKeyword())));
                }

                // Only the where value is encoded. The select list keeps its literal comma when
                // the map is joined.
                paramWhere = URLEncoder.encode(keywordBuilder.toString(), StandardCharsets.UTF_8.toString());

                log.info("[PUBLIC] Param WHERE : {}", paramWhere);

                params.put("where", paramWhere);

                String finalWhere = getEngineFacetWhere(params);

                log.info("[PUBLIC] ENGINE FACET WHERE : {}", finalWhere);

                return finalWhere;
            } else {
                throw new BusinessException("SEARCH06", "검색유형은 필수입니다.");
            }
        } else {
            throw new BusinessException("SEARCH06", "검색어는 필수입니다.");
        }
    }

    /**
     * engine facet where 조건 조합
     *
     * @param params 조건 파라미터
     * @return 조합 문자열
     */
    private String getEngineFacetWhere(Map<String, String> params) {
        // Joins entries as key=value pairs separated by &, without encoding. The order follows
        // HashMap iteration, so parameter order is not fixed.
        return params.entrySet()
                .stream()
                .map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining("&"));
    }

    /**
     * Doubles each single quote so the value stays inside one quoted literal, and keeps null as
     * null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String searchMemory(SearchDto searchDto) {

        String table = "v_resource_facted.v_resource_facted";
        String keyword = searchDto.getKeyword();
        String pageLength = searchDto.getPageLength();
        int dtoTotalPage = searchDto.getTotalPageCnt();
        String offset = searchDto.getOffset();
        String wherepart = "";
        String query = "";
        Map<String, Object> searchMap = new HashMap<>();

        // Offset is clamped to the total page count when that count is positive and not above it,
        // so total 5 with offset "8" gives "5". parseInt runs only when the count is positive, and
        // then needs a numeric offset.
        if (dtoTotalPage > 0 && dtoTotalPage <= Integer.parseInt(offset)) {
            offset = Integer.toString(dtoTotalPage);
        } else {
            offset = searchDto.getOffset();
        }

        // All three columns get the same keyword, so they are either all included in the where
        // text or all skipped.
        searchMap.put("DC_DESCRIPTION", keyword);
        searchMap.put("DC_PUBLISHER_NM", keyword);
        searchMap.put("TITLE", keyword);


        String lastKey = null;
        for (String key : searchMap.keySet()) {
            // 반복이 끝나면 마지막 키 값을 저장
            lastKey = key;
        }

        // The counter advances for skipped keys too. This is consistent here only because the keys
        // are either all filled or all empty. Clause order follows HashMap iteration.
        int i = 0;
        for (String key : searchMap.keySet()) {
            if (searchMap.get(key) != null && !EcoStringUtil.isEmpty(String.valueOf(searchMap.get(key)))) {

                if (i != 0) {
                    wherepart += " OR ";
                }

                // Each clause opens with a parenthesis that is closed further down. The key is
                // upper-cased and the keyword is quote-doubled.
                wherepart += "(" + key.toUpperCase() + "=" + "'" + quoteLiteral(searchMap.get(key).toString()) + "'";

                // The publisher column is an exact match, while the other two columns add
                // allwordthruindex.
                if (!key.equals("DC_PUBLISHER_NM")) {
                    wherepart += " allwordthruindex";
                }

                wherepart += ")";
            }
            i++;
        }


        // The returned string starts with '&'. pageLength and offset are encoded.
        query += "&charset=UTF-8";
        query += "&from=" +
                table +
                "&select=*";

        //검색어가 있을 때
        if (!EcoStringUtil.isEmpty(keyword)) {
            // The OR-joined clauses are wrapped once more and encoded, giving a where value like
            // "((A='k' allwordthruindex) OR (B='k'))" before encoding.
            query += "&where=" + URLEncoder.encode(("(" + wherepart + ")"), StandardCharsets.UTF_8);
        }

        query += "&pagelength=" + URLEncoder.encode(String.valueOf(pageLength), StandardCharsets.UTF_8);
        query += "&offset=" + URLEncoder.encode(String.valueOf(offset), StandardCharsets.UTF_8);
        // This value is appended unencoded, with its single quotes kept literal, the same as the
        // DEL_SEARCH_YN map entry in getPublicEngineParam.
        query += "&DEL_SEARCH_YN='N'";

        return query;
    }
}
