package com.spring.eco.domain.gglib.model.smalllib;

public class SmallLibVo extends SmallLibEntity {
	
	//리스트 출력 시, 리스트 자동 순번을 출력하기 위한 변수
	private Long rnum;

	/**
	 * A wrapper Long, so it is null, not 0, until set.
	 */
	public Long getRnum() {
		return rnum;
	}

	public void setRnum(Long rnum) {
		this.rnum = rnum;
	}

}
