package com.spring.eco.global.infra.scholarship.model.response;

// 검색/조회 결과 항목 타입 표시용 인터페이스
public interface ResultField {}
