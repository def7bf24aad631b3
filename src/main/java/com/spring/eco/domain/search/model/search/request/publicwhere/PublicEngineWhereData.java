/*
 * Builds text fragments of a search-engine where-clause from a SearchDto: a KDC class filter, a
 * publication-year range, a keyword clause, a relevance code, a sort value and a facet filter. The
 * constructor runs the setters in order and assigns each returned string to its field. Single
 * quotes in user-supplied years, keyword and facet values are doubled before being placed inside
 * quoted literals. detailSearchType is not set by the constructor directly but as a side effect of
 * setSearchKeyword, and it also has a Lombok setter.
 */
package com.spring.eco.domain.search.model.search.request.publicwhere;

import com.spring.eco.domain.search.model.SearchDto;
import com.spring.eco.domain.user.model.code.DetailSearchType;
import com.spring.eco.domain.user.model.code.publicLib.KdcType;
import com.spring.eco.domain.user.model.code.publicLib.engine.EngineFacetType;
import com.spring.eco.domain.user.model.code.publicLib.engine.EngineRelateType;
import com.spring.eco.global.utils.object.EcoStringUtil;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Getter
@EqualsAndHashCode
@ToString
@Slf4j
public class PublicEngineWhereData {
    private String classNo;
    private String pubYear;
    @Setter
    private DetailSearchType detailSearchType;
    private String searchKeyword;
    private String relate;
    private String sort;
    private String facet;

    public boolean hasText(String data){
        if(!EcoStringUtil.isEmpty(data)){
            return true;
        }
        return false;
    }
    /**
     * detailSearchType is filled during setSearchKeyword, even when the DTO has no keyword.
     */
    public PublicEngineWhereData(SearchDto searchDto) {
        classNo                      = setClassNo(searchDto);
        pubYear                      = setPubYear(searchDto);
        searchKeyword                = setSearchKeyword(searchDto);
        relate                       = setRelate(searchDto);
        sort                         = setSort(searchDto);
        facet                        = setFacet(searchDto);
    }

    /**
     * Builds engine where-clauses, e.g.
     * STR_KDC='804'
     * PUBLISHER_YEAR between '2010' and '2020'
     * PUBLISHER_YEAR >= '1992'
     * PUBLISHER_YEAR <= '2005'
     */

    public String setClassNo(SearchDto searchDto){
        String _classNo = searchDto.getClassNo();
        if(hasText(_classNo)) {
            // Unlike the API variant, the full KdcType code is kept, wrapped as STR_KDC='<code>'.
            classNo = "STR_KDC='" + KdcType.find(_classNo).getCode() + "'";
        }
        return classNo;
    };
    public String setPubYear(SearchDto searchDto){
        String _strYear = searchDto.getStrYear();
        String _endYear = searchDto.getEndYear();
        if(hasText(_strYear)) {
            if(hasText(_endYear)){
                // There is no equal-years case: 2010 and 2010 give PUBLISHER_YEAR between '2010'
                // and '2010'. Doubling quotes keeps a quote in the input inside the literal.
                pubYear = "PUBLISHER_YEAR between '" + _strYear.replace("'", "''") + "' and '" + _endYear.replace("'", "''") + "'";
            }else {
                pubYear = "PUBLISHER_YEAR >= '" + _strYear.replace("'", "''") + "'";
            }
        }else {
            if(hasText(_endYear)) {
                pubYear = "PUBLISHER_YEAR <= '" + _endYear.replace("'", "''") + "'";
            }
        }
        return pubYear;
    };

    public String setSearchKeyword(SearchDto searchDto){
        String keyword = null;
        //1. keyword
        if(hasText(searchDto.getKeyword())) {
            // Doubling quotes turns O'Brien into O''Brien so the value stays inside the '...'
            // literal built below.
            keyword = searchDto.getKeyword().replace("'", "''");
        }
        // detail type
        if(hasText(searchDto.getDetailSearchType())) {
            // The detail type is chosen independently of the keyword, defaulting to ALL when the
            // DTO gives none.
            detailSearchType = DetailSearchType.find(searchDto.getDetailSearchType());
        }else {
            detailSearchType = DetailSearchType.ALL;
        }
        StringBuilder keywordBuilder = new StringBuilder();
        boolean isFirst =true;
        //3. build query
        if(detailSearchType.equals(DetailSearchType.ALL)){
            // For ALL the keyword is matched against title, author and publisher codes, each
            // clause wrapped in parentheses and joined by " or ", e.g. keyword tree gives
            // (<title>='tree' allwordthruindex hansound) or (<author>=...) or (<publisher>=...).
            final String[] keys = new String[]{ DetailSearchType.TITLE.getCode(), DetailSearchType.AUTHOR.getCode(), DetailSearchType.PUBLISHER.getCode()};
            for (final String key : keys) {
                if (isFirst) {
                    isFirst  = false;
                } else {
                    keywordBuilder.append(" or ");
                }
                keywordBuilder.append("(")
                        .append(key)
                        .append("='")
                        .append(keyword)
                        .append("' allwordthruindex hansound)");
            }
        }else{
            if(isFirst){
                isFirst = false;
            }else {
                keywordBuilder.append(" and ");
            }
            // Here the enum constant itself is appended, so its toString form appears before
            // ='...' rather than the value of getCode() used in the ALL branch.
            keywordBuilder.append("(")
                    .append(detailSearchType)
                    .append("='")
                    .append(keyword)
                    .append("' allwordthruindex hansound)");
        }
        // The builder is filled even when the keyword is null, so its text is discarded in that
        // case and searchKeyword becomes null rather than a clause containing null.
        searchKeyword = keyword == null ? null : keywordBuilder.toString();
        return searchKeyword;
    };
    public String setRelate(SearchDto searchDto){
        if(hasText(searchDto.getRelate())){
            relate = EngineRelateType.find(searchDto.getRelate()).getCode();
        }else {
            // When no relate value is given, the RELAVANCE_STRV code is used, so relate is never
            // null after construction.
            relate = EngineRelateType.RELAVANCE_STRV.getCode();
        }
        return relate;
    };
    public String setSort(SearchDto searchDto){
        if(hasText(searchDto.getSort())) {
            // Sort is copied unchanged, without quote doubling.
            sort = searchDto.getSort();
        }
        return sort;
    };
    /**
     * Both facets give "(<publisher>='x') and (<author>='y')", one facet gives its clause alone,
     * and none gives an empty string rather than null.
     */
    public String setFacet(SearchDto searchDto){
        final String facetTemplate = "(%s='%s')";
        String facetPublisher = null;
        String facetAuthor = null;
        StringBuilder facetBuilder = new StringBuilder();
        if(hasText(searchDto.getFacetPublisher())) {
            facetPublisher = String.format(facetTemplate, EngineFacetType.ENGINE_FACET_PUBLISHER.getCode(), searchDto.getFacetPublisher().replace("'", "''"));
        }
        if(hasText(searchDto.getFacetAuthor())) {
            facetAuthor = String.format(facetTemplate, EngineFacetType.ENGINE_FACET_AUTHOR.getCode(), searchDto.getFacetAuthor().replace("'", "''"));
        }
        if(hasText(facetPublisher)){
            facetBuilder.append(facetPublisher);
            if(hasText(facetAuthor)){
                facetBuilder.append(" and ");
                facetBuilder.append(facetAuthor);
            }
        }else {
            if(hasText(facetAuthor)){
                facetBuilder.append(facetAuthor);
            }
        }

        return facetBuilder.toString();
    };
}
