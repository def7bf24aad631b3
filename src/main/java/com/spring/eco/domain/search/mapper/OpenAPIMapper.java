/*
 * MyBatis mapper that stores, reads and deletes the integer sequence tied to a numeric user key.
 */
package com.spring.eco.domain.search.mapper;

import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface OpenAPIMapper {

  void insertUserKeyAndOpenApiKey(@Param("userKey") long userKey, @Param("opUseSeq") int opUseSeq);

  /**
   * The boxed Integer can come back as null when no row matches.
   */
  Integer getOpUseSeq(long userKey);

  int deleteOpenApi(long userKey);

  Optional<Integer> findByUserKey(long userKey);

}
