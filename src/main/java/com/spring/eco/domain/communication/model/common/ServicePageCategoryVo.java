package com.spring.eco.domain.communication.model.common;

/**
 * Adds nothing; inherits the service page code and name from ServicePageCategoryEntity.
 */
public class ServicePageCategoryVo extends ServicePageCategoryEntity {

}
