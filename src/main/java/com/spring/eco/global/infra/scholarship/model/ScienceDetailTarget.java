/*
 * Lists detailed search targets in four groups, each headed by a catch-all constant (ARTI, PATENT,
 * REPORT, ATT) whose code matches a ScienceTargetType code. Every constant's code equals its name,
 * and find maps a code string back to a constant.
 */
package com.spring.eco.global.infra.scholarship.model;

public enum ScienceDetailTarget {

  // ARTI
  ARTI("ARTI", "논문 전체"),
  NART("NART", "학위논문을 제외한 논문전체"),
  JAKO("JAKO", "국내논문"),
  JAFO("JAFO", "해외논문"),
  CFKO("CFKO", "국내 회의자료"),
  CFFO("CFFO", "해외 회의자료"),
  DIKO("DIKO", "국내학위논문"),

  // PATENT
  PATENT("PATENT", "특허 전체"),
  KPAT("KPAT", "한국특허 전체"),
  KUPA("KUPA", "한국공개특허"),
  KPTN("KPTN", "한국등록특허"),
  KUUM("KUUM", "한국공개실용신안"),
  KUMO("KUMO", "한국등록실용신안"),
  KODE("KODE", "한국의장등록"),
  UPAT("UPAT", "미국특허 전체"),
  USPA("USPA", "미국등록특허"),
  USAP("USAP", "미국공개특허"),
  JEPA("JEPA", "일본특허"),
  WOPA("WOPA", "국제특허"),
  EUPA("EUPA", "유럽특허"),

  // REPORT
  REPORT("REPORT", "연구보고서 전체"),
  TRKO("TRKO", "국가 R&D 연구개발 보고서"),
  ANAL("ANAL", "과학기술 분석리포트"),


  // ATT
  ATT("ATT", "동향/분석 전체"),
  GTB("GTB", "해외과학기술동향"),
  MGPS("MGPS", "과학기술정책동향"),
  ITREND("ITREND", "정보서비스 글로벌동향");


  private final String code;
  private final String desc;


  ScienceDetailTarget(String code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  /**
   * Exact, case-sensitive match: find("KPAT") returns KPAT, while "kpat", an unknown code or null
   * returns null where valueOf would throw.
   */
  public static ScienceDetailTarget find(String code) {
    for (ScienceDetailTarget type : ScienceDetailTarget.values()) {
      if (type.getCode().equals(code)) {
        return type;
      }
    }
    return null;
  }

  public String getCode() {
    return code;
  }

  public String getDesc() {
    return desc;
  }

}
