/*
 * Empty model class with no fields, so Lombok generates no accessors.
 */
package com.spring.eco.domain.main.model;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class MainDto {

}
