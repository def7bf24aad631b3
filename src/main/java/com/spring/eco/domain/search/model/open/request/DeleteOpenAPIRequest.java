/*
 * Holds one cbUserKey exposed by a getter only; as a Long it is null when no value is supplied.
 */
package com.spring.eco.domain.search.model.open.request;

public class DeleteOpenAPIRequest {
    private Long cbUserKey;

    public Long getCbUserKey() {
        return cbUserKey;
    }
}
