/*
 * Search payload: totalcnt counts all results, while list holds only the current page's items.
 */
package com.spring.eco.domain.search.model.memory.response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MemorySearchResponse {

  private int totalcnt;     // 전체 결과 개수

  MemoryListInfo list;
}
