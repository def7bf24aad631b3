/*
 * Pairs the status block (result) with the search payload (searchresult) of one response.
 */
package com.spring.eco.domain.search.model.memory.response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MemoryApiResult {
  MemoryResult result;

  MemorySearchResponse searchresult;
}
