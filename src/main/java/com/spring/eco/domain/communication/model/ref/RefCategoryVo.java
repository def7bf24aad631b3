/*
 * Adds nothing to RefCategoryEntity; it carries the same code and name fields.
 */
package com.spring.eco.domain.communication.model.ref;

public class RefCategoryVo extends RefCategoryEntity {

}
