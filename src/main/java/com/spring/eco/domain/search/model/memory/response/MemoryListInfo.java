package com.spring.eco.domain.search.model.memory.response;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MemoryListInfo {
  /**
   * Items of one page, null when nothing was set. A page of one item holds a single resource
   * object rather than an array; it is read as a list of one.
   */
  @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
  List<MemoryResource> resource;
}
