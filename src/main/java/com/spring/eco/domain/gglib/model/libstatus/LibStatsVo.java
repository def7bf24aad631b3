/*
 * Adds nothing to LibStatsEntity; it reuses the same fields and accessors.
 */
package com.spring.eco.domain.gglib.model.libstatus;

public class LibStatsVo extends LibStatsEntity{

}
