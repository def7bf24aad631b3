/*
 * Carries an autocomplete reply: the seed search term and the suggestions, which are nested three
 * lists deep with the String entries at the innermost level.
 */
package com.spring.eco.domain.search.model.search.response;

import java.util.List;

public class SuggestionResponse {

    // 검색어
    String seed;

    // 자동완성 키워드 목록
    List<List<List<String>>> suggestions;

    public String getSeed() {
        return seed;
    }

    public List<List<List<String>>> getSuggestions() {
        return suggestions;
    }

    public void setSeed(final String seed) {
        this.seed = seed;
    }

    public void setSuggestions(final List<List<List<String>>> suggestions) {
        this.suggestions = suggestions;
    }
}
