package com.spring.eco.domain.search.service;

import com.spring.eco.global.error.exception.BusinessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ScholarshipsService {
	private static final Logger log = LoggerFactory.getLogger(ScholarshipsService.class);

	/**
	 * <pre>
	 *  장학금 정보 검색 결과에서 item 값 추출
	 *  1. 전체 결과의 record(검색된 아이템들) 데이터를 추출 (recordList가 Map 또는 List가 아니면 예외)
    	2. record 데이터에 반복문을 돌려 모든 메타데이터 코드와 그에 해당하는 컨텐츠를 맵(itemData)으로 만들어 listData에 추가
    	3. `resultSummary` 값들을 추출하고, 
    	4. `parameterData` 값들을 추출한다.
    	5. 전체 건수, 상태 코드, currentPage, sizePerPage 등 Pagination 처리를 위한 정보들을 맵(pageData)에 담는다.
    	6. 모든 아이템의 메타데이터 코드와 컨텐츠를 담은 데이터 맵( listData ), 결과 요약 및 페이지 정보들을 담은 맵(pagination) 
    		을 set하고 return
	 * </pre>
	 * 
	 * @param resultMap
	 * @return
	 * @throws Exception
	 */
	public Map<String, Object> extractItems(Map<String, Object> resultMap) throws Exception {

		Map<String, Object> metaData = (Map<String, Object>) resultMap.get("MetaData");
		Object recordListObject = metaData.get("recordList");

		List<Map<String, Object>> records;
		// recordList arrives either as an object wrapping a record list or as the list itself. A
		// missing or other-typed value is reported as no results.
		if (recordListObject instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> recordList = (Map<String, Object>) recordListObject;
			records = (List<Map<String, Object>>) recordList.get("record");

		} else if (recordListObject instanceof List) {
			records = (List<Map<String, Object>>) recordListObject;
		} else {
			throw new BusinessException("검색 결과가 없습니다.");
		}

		List<Map<String, Object>> listData = new ArrayList<>();

		// If the wrapping object has no record key, records is null and this loop throws
		// NullPointerException.
		for (Map<String, Object> record : records) {
			Map<String, Object> itemData = new HashMap<>();
			List<Map<String, Object>> item = (List<Map<String, Object>>) record.get("item");
			// Each item becomes a metaCode-to-content entry. A repeated metaCode keeps the last
			// content.
			for (Map<String, Object> entry : item) {
				String metaCode = (String) entry.get("metaCode");
				Object content = entry.get("content");
				itemData.put(metaCode, content);
			}
			listData.add(itemData);
		}

		Map<String, Object> resultSummary = (Map<String, Object>) metaData.get("resultSummary");
		Map<String, Object> parameterData = (Map<String, Object>) metaData.get("parameterData");

		Map<String, Object> pageData = new HashMap<>();

		// Values are copied unconverted. The key TotalCount is capitalised while statusCode is
		// not. Both resultSummary and parameterData must be present.
		pageData.put("totalCnt", resultSummary.get("TotalCount"));
		pageData.put("statusCode", resultSummary.get("statusCode"));
		pageData.put("currentPageNo", parameterData.get("curPage"));
		pageData.put("sizePerPage", parameterData.get("rowCount"));

		Map<String, Object> resultMapItem = new HashMap<String, Object>();

		resultMapItem.put("listData", listData);
		resultMapItem.put("pagination", pageData);

		return resultMapItem;
	}
}
