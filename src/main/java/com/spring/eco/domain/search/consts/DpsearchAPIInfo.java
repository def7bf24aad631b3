package com.spring.eco.domain.search.consts;

// 전자납본 API 접속 정보
public interface DpsearchAPIInfo {
    /**
     * Interface fields are implicitly public static final. These String constants are inlined into
     * classes that use them, so changing a value requires recompiling those classes.
     */
    String DPSEARCH_API_DOMAIN = "nld.go.kr";
    String API_KEY = "YOUR_API_KEY"; // apikey
}
