/*
 * Response status: isSuccess is true only when resultcd equals "1", so a null code counts as
 * failure.
 */
package com.spring.eco.domain.search.model.memory.response;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MemoryResult {

  private String msg;

  private String resultcd;

  public boolean isSuccess() {
    return "1".equals(this.resultcd);
  }
}
