/*
 * Top-level wrapper whose single memoryapiresult field holds the response's result block.
 */
package com.spring.eco.domain.search.model.memory.response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MemoryAPIResponse {
  MemoryApiResult memoryapiresult;
}
