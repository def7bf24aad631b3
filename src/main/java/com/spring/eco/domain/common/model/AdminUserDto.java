/*
 * Mutable holder for an admin id and name, with Lombok generating the getters and setters.
 */
package com.spring.eco.domain.common.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdminUserDto {
    private String adminId;
    private String adminName;
}
