/*
 * Ties API error code strings to constants that carry a message and a server-error flag, looked up
 * by code.
 */
package com.spring.eco.global.infra.scholarship.model;

public enum JsonErrorCode {
  BAD_REQUEST("E4001", "잘못된 요청입니다.", false),
  INVALID_INPUT_PARAMETER("E4002", "필수 입력값이 누락되었습니다.", false),
  CANNOT_FIND_MAC("E4006", "", false),

  INVALID_REFRESH_TOKEN("E4106", "", false),
  NOT_MATCHED_MAC("E4107", "", false),
  NOT_APPROVAL("E4108", "", false),
  /**
   * Listed out of numeric order, which find does not depend on.
   */
  EXPIRE_ACCESS_TOKEN("E4103", "", false),

  ;

  private final String errorCode;
  private final String errorMessage;
  /**
   * False for each listed constant.
   */
  private final boolean isServerError;

  JsonErrorCode(String errorCode, String errorMessage, boolean isServerError) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
    this.isServerError = isServerError;
  }

  /**
   * Linear scan with case-sensitive equals; an unknown or null code returns null rather than
   * throwing, so callers must check the result.
   */
  public static JsonErrorCode find(String code) {
    for (JsonErrorCode e : JsonErrorCode.values()) {
      if (e.getErrorCode().equals(code)) {
        return e;
      }
    }
    return null;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public boolean isServerError() {
    return isServerError;
  }
}
