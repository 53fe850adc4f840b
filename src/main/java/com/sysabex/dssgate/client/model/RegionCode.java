/*
 * Describes one region or country entry: a numeric id, the region code, the ISO country code, two
 * country-name fields and an ordering number. Each field is a plain bean property, and toString
 * prints every field.
 */
package com.sysabex.dssgate.client.model;

import com.sysabex.dssgate.client.dto.base.BaseDto;

public class RegionCode extends BaseDto {
	private static final long serialVersionUID = -5591282558799334772L;

	/**
	 * An int, the same type as Account's regionCodeId field.
	 */
	private int id;
	private String regionCode;
	private String countryIsoCode;
	private String countryName;
	private String countryNameEn;
	private int orderNo;

	public String getCountryIsoCode() {
		return countryIsoCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCountryNameEn() {
		return countryNameEn;
	}

	public int getId() {
		return id;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setCountryIsoCode(String countryIsoCode) {
		this.countryIsoCode = countryIsoCode;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCountryNameEn(String countryNameEn) {
		this.countryNameEn = countryNameEn;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	@Override
	public String toString() {
		// Lists all six fields in declaration order, so the output is a full dump of the entry.
		return "RegionCode [id=" + id + " ,regionCode=" + regionCode
				+ " ,countryIsoCode=" + countryIsoCode + " , countryName="
				+ countryName + " , countryNameEn=" + countryNameEn
				+ " , orderNo=" + orderNo + "]";
	}

}
