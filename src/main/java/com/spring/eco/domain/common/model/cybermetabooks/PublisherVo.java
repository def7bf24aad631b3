/*
 * Adds nothing to PublisherEntity and inherits both fields and all four accessors unchanged.
 */
package com.spring.eco.domain.common.model.cybermetabooks;

public class PublisherVo extends PublisherEntity {

}
