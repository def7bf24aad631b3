/*
 * Turns XML text from the memory search API into a JSONObject with rewritten keys, and then into a
 * MemoryAPIResponse. toJsonOfXml converts the XML with org.json and then walks every nested object
 * and array in place, so each key ends up as a single lower-case or camel-case name.
 * toMemoryAPIResponse reads memoryapiresult.result.resultcd and
 * memoryapiresult.searchresult.totalcnt and takes one of three paths. It builds a zero-hit
 * response by hand, maps a one-hit response through MemoryAPIMapResponse and wraps it in a list,
 * or lets Jackson map everything else directly. It looks up the rewritten lower-case names, so its
 * input must come from toJsonOfXml.
 */
package com.spring.eco.domain.search.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spring.eco.domain.search.model.memory.response.MemoryAPIResponse;
import com.spring.eco.domain.search.model.memory.response.MemoryApiResult;
import com.spring.eco.domain.search.model.memory.response.MemoryListInfo;
import com.spring.eco.domain.search.model.memory.response.MemoryResource;
import com.spring.eco.domain.search.model.memory.response.MemoryResult;
import com.spring.eco.domain.search.model.memory.response.MemorySearchResponse;
import com.spring.eco.domain.search.model.memory.response.map.MemoryAPIMapResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemoryAPIXmlParser {
    private static final Logger log = LoggerFactory.getLogger(MemoryAPIXmlParser.class);

    /**
     * The same JSONObject that org.json built is mutated by modifyKeys and then returned, so the
     * caller only ever sees the rewritten keys.
     */
    public static JSONObject toJsonOfXml(String xmlStr) {
        JSONObject json = XML.toJSONObject(xmlStr);
        modifyKeys(json);
        return json;
    }

    /**
     * getJSONObject and getInt throw JSONException when a key is missing or not numeric, so a
     * response without result or searchresult fails here before any branch is chosen.
     */
    public static MemoryAPIResponse toMemoryAPIResponse(JSONObject json, ObjectMapper objectMapper) throws JsonProcessingException {
        MemoryAPIResponse response = null;
        JSONObject memoryApiresult = json.getJSONObject("memoryapiresult");
        JSONObject result = memoryApiresult.getJSONObject("result");
        JSONObject searchresult = memoryApiresult.getJSONObject("searchresult");
        // The zero-hit shortcut needs both conditions. A response with resultcd 2 and totalcnt 0
        // skips this branch and also the totalcnt == 1 branch, so it is mapped by Jackson at the
        // final else.
        if (result.getInt("resultcd") == 1 && searchresult.getInt("totalcnt") == 0) {
            // 검색 결과 0건 : result, search result 만 채워서 반환
            response = new MemoryAPIResponse();
            MemoryApiResult memoryApiResult= new MemoryApiResult();
            MemoryResult memoryResult = new MemoryResult();
            MemorySearchResponse memorySearchResponse= new MemorySearchResponse();

          // resultcd is read as an int and stored as text, so 1 becomes "1".
          memoryResult.setResultcd(String.valueOf(result.getInt("resultcd")));
            memorySearchResponse.setTotalcnt(searchresult.getInt("totalcnt"));

            memoryApiResult.setResult(memoryResult);
            memoryApiResult.setSearchresult(memorySearchResponse);
            response.setMemoryapiresult(memoryApiResult);
            return response;
        }

        // Jackson maps through MemoryAPIMapResponse here because its list holds a single
        // MemoryResource. That object is then moved into the List-based MemoryListInfo, so callers
        // read resource as a list in this case too.
        if (searchresult.getInt("totalcnt") == 1) {
            // 1건일 때는 resource 가 배열이 아닌 단일 객체로 내려온다.
            MemoryAPIMapResponse memoryAPIMapResponse = objectMapper.readValue(json.toString(), MemoryAPIMapResponse.class);

            // resource stays null when any level of the mapped chain is missing. Each missing
            // level is only logged at info, and the response below is still built.
            MemoryResource resource = null;
            if (memoryAPIMapResponse != null) {
                if (memoryAPIMapResponse.getMemoryapiresult() != null) {
                    if (memoryAPIMapResponse.getMemoryapiresult().getSearchresult() != null) {
                        if( memoryAPIMapResponse.getMemoryapiresult().getSearchresult().getList() != null) {
                            resource = memoryAPIMapResponse.getMemoryapiresult().getSearchresult().getList().getResource();
                            log.info("resource: " + resource.getDcTitle());
                        } else{
                            log.info("list is null");
                        }

                    } else {
                        log.info("searchresult is null");
                    }

                } else {
                    log.info("memoryapiresult is null");
                }
            } else {
                log.info("memoryAPIMapResponse is null");
            }
            response = new MemoryAPIResponse();
            MemoryApiResult memoryApiResult= new MemoryApiResult();
            MemoryResult memoryResult = new MemoryResult();

            memoryResult.setResultcd(String.valueOf(result.getInt("resultcd")));

            MemorySearchResponse memorySearchResponse= new MemorySearchResponse();
            MemoryListInfo memoryListInfo = new MemoryListInfo();
            List<MemoryResource> resourceList = new ArrayList<>();
            // The list always has exactly one element here, and that element is null when the
            // chain above was incomplete.
            resourceList.add(resource);
            memoryListInfo.setResource(resourceList);
            memorySearchResponse.setTotalcnt(searchresult.getInt("totalcnt"));
            memorySearchResponse.setList(memoryListInfo);
            memoryApiResult.setSearchresult(memorySearchResponse);
            memoryApiResult.setResult(memoryResult);
            response.setMemoryapiresult(memoryApiResult);

        } else {
            // Covers totalcnt of 2 or more, and any totalcnt other than 1 when resultcd is not 1.
            response = objectMapper.readValue(json.toString(), MemoryAPIResponse.class);
        }
        return response;
    }




    /**
     * The keys are copied into a list first because removing and putting keys while iterating the
     * live key set risks a ConcurrentModificationException.
     */
    private static void modifyKeys(JSONObject json) {
        Iterator<String> keys = json.keys();
        List<String> keysList = new ArrayList<>();
        while (keys.hasNext()) {
            keysList.add(keys.next());
        }
        for (String key : keysList) {

            Object value = json.get(key);
            String newKey = createNewKey(key);
            // 키 변경
            json.remove(key);
            // The key is removed before the put. When two source keys normalize to the same name,
            // such as dc:Title and dc:title, the one processed later overwrites the other.
            json.put(newKey,value);

            // This recurses into the value captured before the move. It is the same object now
            // stored under newKey, so its nested keys are rewritten there.
            if (value instanceof JSONObject) {
                modifyKeys((JSONObject) value);
            } else if (value instanceof JSONArray) {
                modifyElements((JSONArray) value);
            }
        }
    }


    /**
     * Array elements have no keys of their own, so this only descends into nested objects and
     * arrays. Strings and numbers are left untouched.
     */
    private static void modifyElements(JSONArray jsonArr) {

        for (int i=0; i<jsonArr.length(); i++) {
            Object element = jsonArr.get(i);

            if (element instanceof JSONObject) {
                modifyKeys((JSONObject) element);

            } else if (element instanceof JSONArray) {
                modifyElements((JSONArray) element);
            }


        }
    }

    /**
     * Splits the key on ':'. The first part is lower-cased whole, and each later part gets an
     * upper-case first letter followed by lower case. For example, dc:TITLE becomes "dc" + "T" +
     * "itle" = dcTitle, and totalCnt (no colon) becomes totalcnt.
     */
    private static String createNewKey(@NonNull String colonKey) {
        StringBuilder result = new StringBuilder();
        String[] split = colonKey.split(":");
        for (int i=0; i<split.length; i++) {
            String str = split[i];
            if (i == 0) {
                // 첫번째 단어는 모두 소문자
                result.append(str.toLowerCase());
            }
            else {
                // 두번째 ~ N번째 단어는 첫글자만 대문자, 나머지는 소문자
                result.append(str.substring(0, 1).toUpperCase());
                result.append(str.substring(1).toLowerCase());
            }
        }
        return result.toString();
    }
}
