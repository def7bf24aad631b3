package com.spring.eco.domain.search.model.search.response.api;

import java.util.List;

/**
 * Reply of the public-library thumbnail API: the cover image URLs found for one ISBN. data stays
 * null when the JSON has no data array.
 */
public class PublicApiThumbnailResponse {

    List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(final List<String> data) {
        this.data = data;
    }
}
