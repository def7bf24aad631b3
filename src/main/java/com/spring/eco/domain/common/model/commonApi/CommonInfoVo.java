/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.spring.eco.domain.common.model.commonApi;

public class CommonInfoVo {
}
