/*
 * Holds one suggestion: a suggested word and its accompanying info text, both plain Strings that
 * are null until set.
 */
package com.spring.eco.domain.search.model;

public class SuggestVo {

    private String suggWord;
    private String suggInfo;

    public String getSuggWord() {
        return suggWord;
    }

    public String getSuggInfo() {
        return suggInfo;
    }

    public void setSuggWord(final String suggWord) {
        this.suggWord = suggWord;
    }

    public void setSuggInfo(final String suggInfo) {
        this.suggInfo = suggInfo;
    }
}
