/*
 * Turns a raw disability-book search result map into a map for a paged list view. It reads
 * totalCount and list from the input and sizes a Pagination from the dto's limit and start. Each
 * entry's snake_case keys are copied into a DpsearchVo.
 */
package com.spring.eco.domain.search.service;

import com.spring.eco.domain.common.model.Pagination;
import com.spring.eco.domain.search.model.DpsearchDto;
import com.spring.eco.domain.search.model.DpsearchVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DpsearchService {
	private static final Logger log = LoggerFactory.getLogger(DpsearchService.class);
	
	/**
     * <pre>
     *  장애인 도서 검색 결과 list 에 담고 - Pagination 을 위해 
     *  RESULT의 totalCount 값과 현재 페이지 값을 대입해 pagination 객체 생성 후
     *  resultList 와 pagination 객체를 갖고있는 Map 생성해 return
     * </pre>
     * 
     * @param result, dpsearchDto
     * @return resultMap
     * @throws Exception
     */

	public Map<String, Object> getDpsearch(Map<String, Object> result, DpsearchDto dpsearchDto) throws Exception {
		// The cast unboxes an Integer. A missing totalCount key throws NullPointerException, and a
		// Long or any other number type throws ClassCastException.
		int total = (int) (result.get("totalCount"));
		System.out.println("장애인 도서 검색 total = " + total);

		Pagination pagination = new Pagination();
		pagination.setTotalCnt(total);
		pagination.setSizePerPage(dpsearchDto.getLimit());
		// setPageInfo reads sizePerPage and totalCnt back from the pagination, so both setters
		// above must run before this call.
		pagination.setPageInfo(dpsearchDto.getStart(), pagination.getSizePerPage(), -1,
				pagination.getPageSize(), pagination.getTotalCnt());

		List<DpsearchVo> resultList = new ArrayList<>();

		// Unchecked cast. A missing list key gives null, and the loop below then throws
		// NullPointerException; an empty list yields an empty resultList.
		List<Map<String, Object>> list = (List<Map<String, Object>>) result.get("list");
		for (Map<String, Object> li : list) {
			DpsearchVo dpsearchVo = new DpsearchVo();
			dpsearchVo.setCreator((String) li.get("creator"));
			dpsearchVo.setProduceDate((String) li.get("produce_date"));
			dpsearchVo.setIsbn((String) li.get("isbn"));
			dpsearchVo.setDataForm((String) li.get("data_form"));
			dpsearchVo.setProducer((String) li.get("producer"));
			dpsearchVo.setPublisher((String) li.get("publisher"));
			dpsearchVo.setTitle((String) li.get("title"));
			dpsearchVo.setCreateDate((String) li.get("create_date"));
			dpsearchVo.setControlNo((String) li.get("control_no"));
			dpsearchVo.setUrl((String) li.get("url"));
			// The source key is local_cno, not local_no, so this mapping is not a plain
			// snake-to-camel rename.
			dpsearchVo.setLocalNo((String) li.get("local_cno"));
			dpsearchVo.setSourceDate((String) li.get("source_date"));
			resultList.add(dpsearchVo);
		}

		Map<String, Object> resultMap = new HashMap<>();
		resultMap.put("totalCount", total);
		resultMap.put("pagination", pagination);
		resultMap.put("resultList", resultList);

		return resultMap;
	}

}
