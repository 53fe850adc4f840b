/*
 * Carries a new phone number with its region code id and country ISO code; toString prints all
 * three through their getters.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class UpdateMsisdnRequestDto extends BaseRequestDto{

	/**
	 * Same value as UpdateEmailRequestDto's; serialization checks it per class, so the shared
	 * number causes no clash.
	 */
	private static final long serialVersionUID = 7973669232985057787L;

	/**
	 * Primitive int, so an unset value reads as 0.
	 */
	private int regionCodeId; 

	private String msisdn;

	private String msisdnCountryIsoCode;

	@Override
	public String toString() {
		return new StringBuilder()
				.append("UpdateMsisdnRequestDto [")
				.append(" msisdn=").append(getMsisdn())
				.append(" regionCodeId=").append(getRegionCodeId())
				.append(" msisdnCountryIsoCode=").append(getMsisdnCountryIsoCode())
				.append("]")
				.toString();
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getMsisdnCountryIsoCode() {
		return msisdnCountryIsoCode;
	}

	public int getRegionCodeId() {
		return regionCodeId;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setMsisdnCountryIsoCode(String msisdnCountryIsoCode) {
		this.msisdnCountryIsoCode = msisdnCountryIsoCode;
	}

	public void setRegionCodeId(int regionCodeId) {
		this.regionCodeId = regionCodeId;
	}

}
