package com.spring.eco.domain.communication.model.faq;

/**
 * Adds nothing; inherits every field and accessor from FaqEntity unchanged.
 */
public class FaqVo extends FaqEntity {

}
