package com.spring.eco.domain.search.model.memory.request;

public enum MemoryOrderType {

  RELEVANCE("relevance-d"),   // 입력된 키워드에 검색의 연관성이 높은 순으로 정렬(기본 값)
  DATE_ASC("date-a"),         // 연대순 오름차순
  DATE_DESC("date-d"),        // 연대순 내림차순
  REG_DATE_ASC("reg-a"),      // 등록일자 오름차순
  REG_DATE_DESC("reg-d"),     // 등록일자 내림차순
  TITLE_ASC("title-a"),       // 가나다 오름차순
  TITLE_DESC("title-d");     // 가나다 내림차순

  private final String value;

  MemoryOrderType(final String value) {
    this.value = value;
  }

  /**
   * 해당 값을 가지고 있는 객체를 반환한다.
   *
   * @param value 찾고자 하는 객체가 가지고 있는 값
   * @return 찾고자 하는 객체
   */
  public static MemoryOrderType find(final String value) {
    // Exact, case-sensitive match on the value string; a null or unknown value returns null.
    for (final MemoryOrderType type : MemoryOrderType.values()) {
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
  public static MemoryOrderType getDefault() {
    return RELEVANCE;
  }

  /**
   * 값에 맞는 객체를 반환하고, 없을 경우 기본 값을 반환한다.
   *
   * @param value  값
   * @return  객체
   */
  public static MemoryOrderType findOrDefault(final String value) {
    // Never returns null: an unknown or null value falls back to RELEVANCE ("relevance-d").
    MemoryOrderType type = find(value);

    return (type == null) ? getDefault() : type;
  }

  public String getValue() {
    return value;
  }
}
