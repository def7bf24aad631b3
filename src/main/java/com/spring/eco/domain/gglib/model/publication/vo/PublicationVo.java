/*
 * Adds int fields rnum and cnt, both starting at 0, to PublicationEntity.
 */
package com.spring.eco.domain.gglib.model.publication.vo;

import com.spring.eco.domain.gglib.model.publication.entity.PublicationEntity;

public class PublicationVo extends PublicationEntity {
	
	private int rnum;
	private int cnt;
	
}
