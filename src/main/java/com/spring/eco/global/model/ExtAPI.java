package com.spring.eco.global.model;

/**
 * External Server API Enum
 *
 */
public enum ExtAPI {

    /* 사이언스온 */
    SCIENCE_ON("AP01");



    private final String code;


    ExtAPI(String code) {
        this.code = code;
    }


    /**
     * Code 값으로 객체를 불러옴 ( 없으면 null 리턴 )
     * @param code 코드값
     * @return ExtAPI 객체
     */
    public static ExtAPI find(String code) {
        // Linear scan. An unknown or null code returns null, so callers must check for it.
        for (ExtAPI enumObj : ExtAPI.values()) {
            if (enumObj.getCode().equals(code)) {
                return enumObj;
            }
        }
        return null;
    }


    /**
     * getter - 코드값
     * @return 코드값
     */
    public String getCode() {
        return code;
    }
}
