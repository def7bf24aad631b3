/*
 * Adds no members of its own; all post fields and accessors come from RefEntity.
 */
package com.spring.eco.domain.communication.model.ref;

public class RefVo extends RefEntity {

}
