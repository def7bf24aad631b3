/*
 * Names the top-level search target categories, each with an API code and a label, resolved from a
 * code by find.
 */
package com.spring.eco.global.infra.scholarship.model;

public enum ScienceTargetType {

  ARTI("ARTI", "논문"),
  PATENT("PATENT", "특허"),
  REPORT("REPORT", "보고서"),
  TREND("ATT", "동향"),
  RESEARCHER("RESEARCHER", "연구자"),
  KNOWLEDGE("FUNCTION", "지식인프라");


  private final String code;
  private final String desc;


  ScienceTargetType(String code, String desc) {
    this.code = code;
    this.desc = desc;
  }

  /**
   * Matches the code, not the name: find("ATT") returns TREND, but find("TREND") returns null, as
   * does any unknown code.
   */
  public static ScienceTargetType find(String code) {
    for (ScienceTargetType type : ScienceTargetType.values()) {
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
