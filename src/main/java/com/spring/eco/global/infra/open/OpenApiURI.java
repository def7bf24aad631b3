package com.spring.eco.global.infra.open;

/**
 * Request paths of the open-API key service on the public-library API host. The detail call
 * appends "/" and the application's op_use_seq to its path.
 */
public enum OpenApiURI {

    CREATE_OPEN_API("/openapi/use"),     // 오픈API 이용 신청 (POST)
    GET_OPEN_API_DETAIL("/openapi/use"); // 오픈API 신청 상세 (GET, + "/" + opUseSeq)

    private final String path;

    OpenApiURI(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
