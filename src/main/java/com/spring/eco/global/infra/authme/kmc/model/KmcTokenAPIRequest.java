/*
 * Holds an API token with the local time of construction formatted as yyyyMMddHHmmss; toMap
 * returns a new mutable map with keys apiToken and apiDate on each call.
 */
package com.spring.eco.global.infra.authme.kmc.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KmcTokenAPIRequest {
    private static final Logger log = LoggerFactory.getLogger(KmcTokenAPIRequest.class);

    private final String apiToken;
    private final String apiDate;

    public KmcTokenAPIRequest(String apiToken) {
        this.apiToken = apiToken;

        // The timestamp is fixed once here in the default time zone, so reusing an instance later
        // keeps its original apiDate.
        Calendar today = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        this.apiDate = sdf.format(today.getTime());
    }

    public Map<String, String> toMap() {
        Map<String, String> result = new HashMap<>();

        result.put("apiToken", this.apiToken);
        result.put("apiDate", this.apiDate);

        return result;
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getApiDate() {
        return apiDate;
    }
}
