/*
 * Two-payload counterpart of BaseDto, holding two independently typed values plus pagination and
 * file data, with the same Lombok accessors and builder.
 */
package com.spring.eco.domain.common.model;

import com.spring.eco.global.utils.file.FileDto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CombineDto<T1, T2> {
    private T1 data1;
    private T2 data2;
    private Pagination pagination;
    private FileDto fileData;

}
