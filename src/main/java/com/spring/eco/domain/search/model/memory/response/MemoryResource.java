package com.spring.eco.domain.search.model.memory.response;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MemoryResource {
  /**
   * edmIsshownby and dcDescription are lists; the other fields are single values.
   */
  private List<String> edmIsshownby;    //string array 들어옴

  private String dctermsAlternative;


  private String dcType;


  private String dctermsAccessrights;  // 접근 권한

  private String edmDataprovider;      // 데이터 제공자

  private String ggmSubject;           // 주제

  private String dcTitle;              // 자산명

  private String ggmType;              // 유형

  private String dctermsSpatial;       // 지역

  private String dctermsCreated;       // 기입 일자

  private String ggmLevel;             // 계층 정보

  private String edmObject;            // 대표 이미지

  private String ggmId;                // 정보자원 UID

  private String edmProvider;          // 제공처

  /**
   * Primitive long, so a missing identifier reads as 0 rather than null.
   */
  private long dcIdentifier;          // 자산 식별번호

  private String edmIsshownat;

  private String dcCreator;

  private List<String> dcDescription;

  private String dcSubject;
}
