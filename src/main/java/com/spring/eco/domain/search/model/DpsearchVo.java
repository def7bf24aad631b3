package com.spring.eco.domain.search.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DpsearchVo {

    /**
     * Every field, counts included, is a string, so totalCount must be parsed before any
     * arithmetic.
     */
    String totalCount;      //총 몇개 나왔는지
    String controlNo;       //컨트롤넘버
    String haveControlNo;   //공공도서관에 존재 하는 control number
    String title;           //제목
    String isbn;            //isbn(몇글자 이상 되는 것도 있음)
    String creator;         //작가
    String producer;        //출판사
    String produceDate;     //출시일
    String publisher;       // 출판사(밑에것 + 특  보 보안당)
    String sourceDate;      //소스 데이터
    String createDate;      //데이터 생성 날짜
    String dataForm;        //확장자 형식(EPUB 형식)
    String url;             //이미지 및 사이트 주소
    String localNo;         //컨트롤번호 같음

}
