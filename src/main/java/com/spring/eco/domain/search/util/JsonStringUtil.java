package com.spring.eco.domain.search.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

public class JsonStringUtil {
    public static Map LegacyJsonStringToMap(String apiResultStr) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        // ALLOW_UNESCAPED_CONTROL_CHARS : json에서 개행이 있는데, 이럴 경우 오류가 발생하는 문제
        // 메모리 API에서 개행이 들어가는 데이터를 제공하는 경우가 있다.
        mapper.configure(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS.mappedFeature(), true);
        Map map = mapper.readValue(apiResultStr, Map.class);
        return map;
    }
}
