/*
 * Shared constants for Aladin calls: the domain used by AladinAPI, a key value and two version
 * strings.
 */
package com.spring.eco.global.infra.aladin.consts;

public interface AladinAPIInfo {

	public static final String ALADIN_API_DOMAIN = "www.aladin.co.kr";
	public static final String TTB_KEY = "TTB_KEY_PLACEHOLDER";
	public static final String VERSION_2007 = "20070901";
	public static final String VERSION_2013 = "20131101";

}
