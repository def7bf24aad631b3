/*
 * Adds nothing to RefPubCategoryEntity; it carries the same code and name fields.
 */
package com.spring.eco.domain.communication.model.ref;

public class RefPubCategoryVo extends RefPubCategoryEntity{

}
