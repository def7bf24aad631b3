package com.spring.eco.domain.search.model.memory.response;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MemoryListInfo {
  /**
   * Items of one page, null when nothing was set.
   */
  List<MemoryResource> resource;
}
