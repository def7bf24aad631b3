package com.spring.eco.domain.search.model.search.response.Engine;

/**
 * Reply envelope of the search engine search: a status text and the result (total count and
 * rows). result stays null when the JSON has no result object.
 */
public class PublicEngineResponse {

    String status;

    PublicEngineResult result;

    public String getStatus() {
        return status;
    }

    public PublicEngineResult getResult() {
        return result;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setResult(final PublicEngineResult result) {
        this.result = result;
    }
}
