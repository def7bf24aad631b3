/*
 * Mutable value holder that adds eight fields to SearchEntity, with Lombok generating a
 * no-argument constructor plus a getter and setter for each field.
 */
package com.spring.eco.domain.search.model.search;

import com.spring.eco.domain.search.model.SearchEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
public class PublicLibVo extends SearchEntity {
    private String abbrId;
    private String classNo;
    private String thumbUrl;
    private int regionKey;
    private String regionName;
    private int pblNoUc;
    private String pblName;
    private int rowId;

}
