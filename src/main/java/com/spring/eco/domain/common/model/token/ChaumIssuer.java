/*
 * Lists the issuer codes. find returns the constant whose value equals the argument, or null for
 * no match or a null argument.
 */
package com.spring.eco.domain.common.model.token;

/**
 * Class : ChaumIssuer
 * Description : 챔 발급기관 코드
 */
public enum ChaumIssuer {
	
	CYBER("GGCYBER"),
	POST("GGDELIVERY"),
	EBOOK("GGEBOOK"),
	CHAUM_ISSUER("GGLIB");
	
	private final String value;
	
	ChaumIssuer(String value) {
		this.value = value;
	}
	
	public static ChaumIssuer find(String value) {
		for(ChaumIssuer issuer : values()) {
			if (issuer.getValue().equals(value)) {
				return issuer;
			}
		}
		return null;
	}
	
	public String getValue() {
		return value;
	}
}
