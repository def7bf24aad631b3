/*
 * Carries the parameters of one search request: keyword and field criteria, paging values, region
 * and library filters, year bounds, sort order, facet selections and two optional flags. Apart
 * from the two int page counters and the two Boolean flags, every value is kept as plain text or
 * text arrays, with no parsing or validation here. The one piece of logic is the static
 * isSearchEngine check, which uses region alone to decide whether the request takes the
 * search-engine route.
 */
package com.spring.eco.domain.search.model;

public class SearchDto{

    private String searchType;
    private String keyword;
    private String title;
    private String author;
    private String publisher;
    /**
     * Page length and offset stay Strings, so whoever does arithmetic with them must parse them
     * first and handle any failure from non-numeric text.
     */
    private String pageLength;
    private String offset;

    /**
     * Primitive int defaults to 0 when never set, so an unset page reads as 0 rather than null.
     */
    private int pageNo;             // 현재 페이지
    private int totalPageCnt;       // 총 페이지 개수

    /**
     * Any real value here makes isSearchEngine return false; null, "" and the literal text "null"
     * all leave the request on the search-engine path.
     */
    private String region;
    private String libno;

    /**
     * Year bounds are free text; this class enforces no format and no ordering between strYear and
     * endYear.
     */
    private String strYear;
    private String endYear;
    private String publisherYear;

    private String detailSearchType;    // 상세검색 or 일반검색
    private String relate;
    private String sort;
    private String recKey;

    private String classNo;

    /**
     * E-book facets take several values each as arrays, whereas facetAuthor and facetPublisher
     * below hold a single string each.
     */
    private String[] ebookFacetAuthor;
    private String[] ebookFacetPublisher;
    private String facetAuthor;
    private String facetPublisher;

    private String contentType;
    private String loanable;
    /**
     * The array is stored and returned by reference, so changes made to it after setOwner are
     * visible through getOwner.
     */
    private String[] owner;

    // 팩싯 결과가 필요한지(Boolean)
    private Boolean withFacet;

    // 각 단어에 붙어서 들어왔는지 혹은 검색어 전체를 감싸는 형식으로들어왔는지(Boolean)
    // 순서대로일 경우 false, 전체를 감싸는형식 true
    private Boolean textnType;



    // 통합대출서비스를 요청하는 region값이 들어왔는지 판별하는 조건문
    public static boolean isSearchEngine(SearchDto searchDto) {
        // region 값이 있으면 검색엔진 대상이 아님
        if(searchDto.getRegion() != null && !searchDto.getRegion().equals("") && !searchDto.getRegion().equals("null")) {
            // Reached only for a non-null region that is neither empty nor the exact text "null";
            // the test is case-sensitive, so "NULL" or " " counts as a real region and lands here.
            return false;
        }
        // Null, "" and "null" all end here, e.g. region "" gives true while region "11" gives
        // false.
        return true;
    }


    /**
     * Getters return fields as stored with no defaults filled in, so an unset String or array
     * field yields null.
     */
    public String getSearchType() {
        return searchType;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPageLength() {
        return pageLength;
    }

    public String getOffset() {
        return offset;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPageCnt() {
        return totalPageCnt;
    }

    public String getRegion() {
        return region;
    }

    public String getLibno() {
        return libno;
    }

    public String getStrYear() {
        return strYear;
    }

    public String getEndYear() {
        return endYear;
    }

    public String getPublisherYear() {
        return publisherYear;
    }

    public String getDetailSearchType() {
        return detailSearchType;
    }

    public String getRelate() {
        return relate;
    }

    public String getSort() { return sort;  }

    public String getRecKey() {
        return recKey;
    }

    public String getClassNo() {
        return classNo;
    }

    /**
     * Returns the stored array itself, not a copy, so callers that modify it change this object's
     * state.
     */
    public String[] getEbookFacetAuthor() {
        return ebookFacetAuthor;
    }

    public String[] getEbookFacetPublisher() {
        return ebookFacetPublisher;
    }

    public String getFacetAuthor() { return facetAuthor; }

    public String getFacetPublisher() { return facetPublisher; }

    public String getContentType() {
        return contentType;
    }

    public String getLoanable() { return loanable;  }

    public String[] getOwner() { return owner; }

    /**
     * Boxed Boolean, so this can be null when unset; using the result directly in a condition
     * would then throw NullPointerException.
     */
    public Boolean getWithFacet() { return withFacet; }

    /**
     * Same boxed type as withFacet, so null means not supplied and is distinct from both true and
     * false.
     */
    public Boolean getTextnType() { return textnType; }




    /**
     * Setters assign values as given, without trimming or checking; passing null clears a field.
     */
    public void setSearchType(final String searchType) {
        this.searchType = searchType;
    }

    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public void setPublisher(final String publisher) {
        this.publisher = publisher;
    }

    public void setPageLength(final String pageLength) {
        this.pageLength = pageLength;
    }

    public void setOffset(final String offset) {
        this.offset = offset;
    }

    public void setPageNo(final int pageNo) {
        this.pageNo = pageNo;
    }

    public void setTotalPageCnt(final int totalPageCnt) {
        this.totalPageCnt = totalPageCnt;
    }

    public void setRegion(final String region) {
        this.region = region;
    }

    public void setLibno(final String libno) {
        this.libno = libno;
    }

    public void setStrYear(final String strYear) {
        this.strYear = strYear;
    }

    public void setEndYear(final String endYear) {
        this.endYear = endYear;
    }

    public void setPublisherYear(final String publisherYear) {
        this.publisherYear = publisherYear;
    }

    public void setDetailSearchType(final String detailSearchType) {
        this.detailSearchType = detailSearchType;
    }

    public void setRelate(final String relate) {
        this.relate = relate;
    }

    public void setSort(final String sort) {
        this.sort = sort;
    }

    public void setRecKey(final String recKey) {
        this.recKey = recKey;
    }

    public void setClassNo(final String classNo) {
        this.classNo = classNo;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array also appear here.
     */
    public void setEbookFacetAuthor(final String[] ebookFacetAuthor) {
        this.ebookFacetAuthor = ebookFacetAuthor;
    }

    public void setEbookFacetPublisher(final String[] ebookFacetPublisher) {
        this.ebookFacetPublisher = ebookFacetPublisher;
    }

    public void setFacetAuthor(final String facetAuthor) {
        this.facetAuthor = facetAuthor;
    }

    public void setFacetPublisher(final String facetPublisher) {
        this.facetPublisher = facetPublisher;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setLoanable(final String loanable) {
        this.loanable = loanable;
    }

    public void setOwner(final String[] owner) {
        this.owner = owner;
    }

    public void setWithFacet(final Boolean withFacet) {
        this.withFacet = withFacet;
    }

    public void setTextnType(final Boolean textnType) {
        this.textnType = textnType;
    }
}
