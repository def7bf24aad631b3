/*
 * Fixed merchant IDs and API keys for test and live use, plus return paths; success and failure
 * share one path.
 */
package com.spring.eco.global.infra.authme.inicis.conts;

public interface InicisInfo {
    String T_MID = "INIiasTest";
    String T_API_KEY = "YOUR_TEST_API_KEY";
    
    String MID = "YOUR_MID";
    String API_KEY = "YOUR_API_KEY";
    
    String SUCESS_RETURN_URI = "/page/authme/inicis/result";
    String FAIL_RETURN_URI = "/page/authme/inicis/result";
}
