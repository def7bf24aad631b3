/*
 * Builds the query parameters for an Aladin item-detail lookup. A Builder takes the key and the
 * item id as required values plus optional settings. build() hands the Builder to the constructor,
 * which fills in an id type when none was given, and toQueryParams() turns the result into a map
 * that leaves out optional values that were not set.
 */
package com.spring.eco.global.infra.aladin.model.request;

import com.spring.eco.global.utils.object.EcoStringUtil;

import java.util.HashMap;
import java.util.Map;

public class AladinDetailRequest {

	final String ttbkey;
	final String ItemId;
	ItemIdType itemIdType;     //	ItemId 타입 지정
	CoverSize Cover; 		// : 표지 이미지 크기 설정
	final String output;        // : 응답형태 지정
	String partner;     // partner ID
	String version;
	int includeKey;
	String offCode;

	public AladinDetailRequest(Builder builder) {
		this.ttbkey = builder.ttbkey;
		this.ItemId = builder.ItemId;
		// With no id type set, the type is inferred from length: a 13-character id becomes ISBN13
		// and a 10-character one ISBN. This writes back into the builder, so a reused builder
		// keeps the inferred type, and a null ItemId here throws NullPointerException.
		if(builder.itemIdType == null) {
			if(builder.ItemId.length() >= 13) {
				builder.itemIdType(ItemIdType.ISBN13);
			} else {
				builder.itemIdType(ItemIdType.ISBN);
			}
		}

		this.itemIdType = builder.itemIdType;
		this.Cover = builder.Cover;
		// Output is fixed and cannot be set through the builder, so its value is always JS.
		this.output = "JS";
		this.partner = builder.partner;
		this.version = builder.version;
		this.includeKey = builder.includeKey;
		this.offCode = builder.offCode;
	}

	public Map<String, String> toQueryParams() {
		Map<String, String> params = new HashMap<>();
		params.put("ttbkey", this.ttbkey);
		params.put("ItemId", this.ItemId);
		// ttbkey and ItemId are put in even when null. itemIdType cannot be null here because the
		// constructor fills it in.
		params.put("itemIdType", this.itemIdType.getCode());

		if (this.Cover != null) params.put("Cover", this.Cover.getCode());
		if (!EcoStringUtil.isEmpty(output)) params.put("output", this.output);
		if (!EcoStringUtil.isEmpty(partner)) params.put("partner", this.partner);
		if (!EcoStringUtil.isEmpty(version)) params.put("version", this.version);
		// includeKey is added only when non-zero, so 0 can never be sent; being a HashMap, the
		// result has no defined entry order.
		if (this.includeKey != 0) params.put("includeKey", String.valueOf(this.includeKey));
		if (!EcoStringUtil.isEmpty(offCode)) params.put("offCode", this.offCode);

		return params;
	}

	public String getTtbkey() {
		return ttbkey;
	}

	public String getItemId() {
		return ItemId;
	}

	public ItemIdType getItemIdType() {
		return itemIdType;
	}

	public CoverSize getCover() {
		return Cover;
	}

	public String getOutput() {
		return output;
	}

	public String getPartner() {
		return partner;
	}

	public String getVersion() {
		return version;
	}

	public int getIncludeKey() {
		return includeKey;
	}

	public String getOffCode() {
		return offCode;
	}

	public static class Builder {
		final String ttbkey;
		final String ItemId;
		ItemIdType itemIdType;     //	ItemId 타입 지정
		CoverSize Cover; 		// : 표지 이미지 크기 설정
		String partner;     // partner ID
		String version;
		int includeKey;
		String offCode;

		public Builder(String ttbkey, String ItemId) {
			this.ttbkey = ttbkey;
			this.ItemId = ItemId;
		}

		public Builder itemIdType(ItemIdType itemIdType) {
			this.itemIdType = itemIdType;
			return this;
		}

		public Builder Cover(CoverSize cover) {
			Cover = cover;
			return this;
		}

		public Builder partner(String partner) {
			this.partner = partner;
			return this;
		}

		public Builder version(String version) {
			this.version = version;
			return this;
		}

		public Builder includeKey(int includeKey) {
			this.includeKey = includeKey;
			return this;
		}

		public Builder offCode(String offCode) {
			this.offCode = offCode;
			return this;
		}

		public AladinDetailRequest build() {
			return new AladinDetailRequest(this);
		}
	}



}
