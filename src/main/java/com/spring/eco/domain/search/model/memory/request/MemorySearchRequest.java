/*
 * Carries the paging, sort and keyword settings of one memory search and turns them into a string
 * parameter map; isValidate checks the required values, which create itself does not check.
 */
package com.spring.eco.domain.search.model.memory.request;

import com.spring.eco.global.utils.object.EcoStringUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Data
@Builder
@ToString
public class MemorySearchRequest {

  private String serviceKey;
  private int currPage;
  private int pagePer;
  private MemoryOrderType orderType;
  private MemorySearchOption queryOption;
  private String query;

  /**
   * 요청 값을 Map 에 옮긴다.
   *
   * @return 요청 값 Map
   */
  public Map<String, String> create() {
    Map<String, String> params = new HashMap<>();

    params.put("serviceKey", serviceKey);
    params.put("currPage", String.valueOf(currPage));
    params.put("pagePer", String.valueOf(pagePer));

    // A null orderType falls back to RELEVANCE, so "order" is always present in the map.
    if(orderType != null) {
      params.put("order", orderType.getValue());
    } else {
      params.put("order", MemoryOrderType.getDefault().getValue());
    }

    // Keyword and field are added only for a non-empty query, which is URL-encoded as UTF-8 here,
    // e.g. "a b" becomes "a+b".
    if (!EcoStringUtil.isEmpty(query)) {
      String keyword = URLEncoder.encode(query, StandardCharsets.UTF_8);
      params.put("query", keyword);

      // ALL and null add no queryOption key.
      if (queryOption != null && MemorySearchOption.ALL != queryOption) {
        params.put("queryOption", queryOption.getValue());
      }
    }

    return params;
  }

  /**
   * 필수 값이 채워졌는지 확인한다.
   * <p>
   * 필수 항목: serviceKey, currPage, pagePer
   *
   * @return 필수 값이 모두 채워졌는지 여부
   */
  public boolean isValidate() {
    // For serviceKey only null is rejected, so an empty key passes; currPage and pagePer must each
    // be at least 1.
    return serviceKey != null && currPage > 0 && pagePer > 0;
  }
}
