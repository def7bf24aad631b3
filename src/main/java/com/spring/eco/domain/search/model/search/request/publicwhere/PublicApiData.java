/*
 * Turns a SearchDto into the string parameters of a request: the constructor calls each setX
 * method once, and each one reads one or two DTO values, stores the derived string in its field
 * and returns it, which the constructor then assigns to the same field again. Fields start null
 * and only detailSearchType has a fallback, so every other parameter stays null when its DTO input
 * has no text. Lombok exposes getters only; the public setX methods can be called later to
 * overwrite a field, and for most of them a blank input then leaves the earlier value in place.
 */
package com.spring.eco.domain.search.model.search.request.publicwhere;

import com.spring.eco.domain.search.model.SearchDto;
import com.spring.eco.domain.user.model.code.publicLib.KdcType;
import com.spring.eco.domain.user.model.code.publicLib.api.ApiDateType;
import com.spring.eco.domain.user.model.code.publicLib.api.ApiDetailSearchType;
import com.spring.eco.domain.user.model.code.publicLib.api.ApiFacetType;
import com.spring.eco.domain.user.model.code.publicLib.api.ApiRelateType;
import com.spring.eco.global.utils.object.EcoStringUtil;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Getter
@EqualsAndHashCode
@ToString
@Slf4j
public class PublicApiData {
    private String jiyuk;
    private String libNo;
    private String classNo;
    private String pubYear;
    private String detailSearchType;
    private String searchKeyword;
    private String relate;
    private String sort;
    private String publisherFacetType;
    private String publisherFacetValue;
    private String authorFacetType;
    private String authorFacetValue;

    /**
     * True exactly when EcoStringUtil.isEmpty reports false; every setter uses it to decide
     * whether a DTO value is taken at all.
     */
    public boolean hasText(String data){
        if(!EcoStringUtil.isEmpty(data)){
            return true;
        }
        return false;
    }

    /**
     * The setters do not depend on each other, so their order here does not change the result.
     */
    public PublicApiData(SearchDto searchDto) {
        jiyuk                        = setJiyuk(searchDto);
        libNo                        = setLibNo(searchDto);
        classNo                      = setClassNo(searchDto);
        pubYear                      = setPubYear(searchDto);
        detailSearchType             = setDetailSearchType(searchDto);
        searchKeyword                = setSearchKeyword(searchDto);
        relate                       = setRelate(searchDto);
        sort                         = setSort(searchDto);
        publisherFacetType           = setPublisherFacetType(searchDto);
        publisherFacetValue          = setPublisherFacetValue(searchDto);
        authorFacetType              = setAuthorFacetType(searchDto);
        authorFacetValue             = setAuthorFacetValue(searchDto);
    }

    public String setJiyuk(SearchDto searchDto){
        if(hasText(searchDto.getRegion())) {
            jiyuk = searchDto.getRegion();
        }
        return jiyuk;
    };
    public String setLibNo(SearchDto searchDto){
        if(hasText(searchDto.getLibno())) {
            libNo = searchDto.getLibno();
        }
        return libNo;
    };
    public String setClassNo(SearchDto searchDto){
        String _classNo = searchDto.getClassNo();
        if(hasText(_classNo)) {
            // Keeps the KdcType code from its third character on; a code shorter than two
            // characters would throw StringIndexOutOfBoundsException.
            classNo = KdcType.find(_classNo).getCode().substring(2);
        }
        return classNo;
    };
    /**
     * Four cases: equal years give DATE_EQUAL plus the year, two different years give DATE_BETWEEN
     * plus "2010,2020" for 2010 and 2020, a start year alone gives DATE_FROM, and an end year
     * alone gives DATE_TO. With neither, pubYear stays as it was; no check that start precedes
     * end.
     */
    public String setPubYear(SearchDto searchDto){
        String _strYear = searchDto.getStrYear();
        String _endYear = searchDto.getEndYear();
        if(hasText(_strYear)) {
            if(hasText(_endYear)){
                if(_strYear.equals(_endYear)) {
                    pubYear = ApiDateType.DATE_EQUAL.getCode() + _strYear;
                }else{
                    pubYear = ApiDateType.DATE_BETWEEN.getCode() + _strYear + "," + _endYear;
                }
            }else {
                pubYear = ApiDateType.DATE_FROM.getCode() + _strYear;
            }
        }else {
            if(hasText(_endYear)) {
                pubYear = ApiDateType.DATE_TO.getCode() + _endYear;
            }
        }
        return pubYear;
    };
    public String setDetailSearchType(SearchDto searchDto){
        if(hasText(searchDto.getDetailSearchType())) {
            detailSearchType = ApiDetailSearchType.find(searchDto.getDetailSearchType()).getCode();
        }else {
            detailSearchType = ApiDetailSearchType.ALL.getCode();
        }
        return detailSearchType;
    };
    /**
     * Unlike the other setters this never writes the field itself; it returns a local that is null
     * when the DTO has no keyword text, and only the constructor's assignment stores it.
     */
    public String setSearchKeyword(SearchDto searchDto){
        String keyword = null;
        //1. keyword
        if(hasText(searchDto.getKeyword())) {
            keyword = searchDto.getKeyword();
        }
        return keyword;
    };
    public String setRelate(SearchDto searchDto){
        if(hasText(searchDto.getRelate())) {
            // The raw relate value is mapped through ApiRelateType.find; there is no default, so a
            // missing value leaves relate null.
            relate = ApiRelateType.find(searchDto.getRelate()).getCode();
        }
        return relate;
    };
    public String setSort(SearchDto searchDto){
        if(hasText(searchDto.getSort())) {
            // The sort value is copied unchanged, with no mapping or validation.
            sort = searchDto.getSort();
        }
        return sort;
    };
    /**
     * This and setPublisherFacetValue test the same DTO field, so the facet type and value are
     * either both set or both left as before; the author pair below follows the same rule.
     */
    public String setPublisherFacetType(SearchDto searchDto){
        if(hasText(searchDto.getFacetPublisher())) {
            publisherFacetType = ApiFacetType.API_FACET_PUBLISHER.getCode();
        }
        return publisherFacetType;
    };
    public String setPublisherFacetValue(SearchDto searchDto){
        if(hasText(searchDto.getFacetPublisher())) {
            publisherFacetValue = searchDto.getFacetPublisher();
        }
        return publisherFacetValue;
    };
    public String setAuthorFacetType(SearchDto searchDto){
        if(hasText(searchDto.getFacetAuthor())) {
            authorFacetType = ApiFacetType.API_FACET_AUTHOR.getCode();
        }
        return authorFacetType;
    };
    public String setAuthorFacetValue(SearchDto searchDto){
        if(hasText(searchDto.getFacetAuthor())) {
            authorFacetValue = searchDto.getFacetAuthor();
        }
        return authorFacetValue;
    };
}
