/*
 * Holds the token-check API address, the client id and the path of the result page.
 */
package com.spring.eco.global.infra.authme.kmc.consts;

public interface KmcInfo {
    String TOKEN_VALID_API_URL = "https://www.kmcert.com/kmcis/api/kmcisToken_api.jsp";

    String CP_ID = "YOUR_CP_ID";
    String RESULT_PAGE_URI = "/page/authme/kmc/result";
}
