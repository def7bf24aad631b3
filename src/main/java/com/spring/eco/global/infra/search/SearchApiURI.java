package com.spring.eco.global.infra.search;

/**
 * Request paths of the search backends. The host depends on the constant: keyword engine
 * (suggest), search engine (engine search and facets), ebook API (ebook search and main lists) and
 * public-library API (book info, thumbnail and holdings).
 */
public enum SearchApiURI {

    SEARCH_SUGGEST("/suggest"),                               // 자동완성 (keyword engine)
    GET_EBOOK_SEARCH("/ebook/search"),                        // 전자책 검색 (ebook API)
    GET_EBOOK_MAIN_RANDOM("/ebook/contents"),                 // 메인 신착/추천 전자책 (ebook API)
    SEARCH_ENGINE_SEARCH("/search"),                          // 검색엔진 검색 (search engine)
    SEARCH_ENGINE_PUBLICLIB_FACET("/search/facet"),           // 검색엔진 패싯 (search engine)
    GET_PUBLICLIB_BOOK_INTFO("/publiclib/book"),              // 도서정보 조회 (public-library API)
    GET_PUBLICLIB_BOOK_THUMBNAIL("/publiclib/book/thumbnail"), // 도서 썸네일 (public-library API)
    GET_PUBLICLIB_REAL_LIB("/publiclib/book/holding");        // 소장정보 (public-library API)

    private final String path;

    SearchApiURI(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
