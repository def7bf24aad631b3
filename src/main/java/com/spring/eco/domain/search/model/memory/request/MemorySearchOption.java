package com.spring.eco.domain.search.model.memory.request;

public enum MemorySearchOption {

  /**
   * ALL carries an empty value, and MemorySearchRequest never sends it, so searching all fields
   * means leaving queryOption out.
   */
  ALL(""),
  TITLE("title"),           // 자산명
  SUBTITLE("subTitle"),     // 부제
  CREATOR("creator"),       // 저작자
  DESCRIPTION("description");       // 설명

  private final String value;

  MemorySearchOption(final String value) {
    this.value = value;
  }

  /**
   * 해당 값을 가지고 있는 객체를 반환한다.
   *
   * @param value 찾고자 하는 객체가 가지고 있는 값
   * @return 찾고자 하는 객체
   */
  public static MemorySearchOption find(final String value) {
    // Exact match; null or unknown returns null, and there is no findOrDefault fallback here.
    for (MemorySearchOption type : MemorySearchOption.values()) {
      if (type.value.equals(value)) {
        return type;
      }
    }
    return null;
  }

  /**
   * 기본 값을 반환한다.
   *
   * @return 기본 값
   */
  public static MemorySearchOption getDefault() {
    return ALL;
  }

  public String getValue() {
    return value;
  }
}
