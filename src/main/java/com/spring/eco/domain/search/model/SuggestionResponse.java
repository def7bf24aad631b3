/*
 * Holds a seed string and suggestions nested three List levels deep with Strings innermost;
 * setters keep the given list reference rather than copying.
 */
package com.spring.eco.domain.search.model;

import java.util.List;

public class SuggestionResponse {

    String seed;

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
