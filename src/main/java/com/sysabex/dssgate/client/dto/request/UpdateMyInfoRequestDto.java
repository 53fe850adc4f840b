/*
 * Pairs a user's new contact details with the previous ones: phone number, country ISO code and
 * email each have a prev counterpart, while the region code id has none. No code here compares the
 * pairs. toString prints all seven fields, the new values first, then the previous ones.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class UpdateMyInfoRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = 2882414105465444451L;

	/**
	 * Primitive int, so it reads as 0 when never set.
	 */
	private int regionCodeId; 
	
	private String msisdn;
	
	/**
	 * The prev fields are plain storage, and setting one never changes its new counterpart.
	 */
	private String prevMsisdn;

	private String email;
	
	private String msisdnCountryIsoCode;
	
	private String prevMsisdnCountryIsoCode;

	private String prevEmail;


	@Override
	public String toString() {
		return new StringBuilder()
				.append("UpdateMyInfoRequestDto [")
				.append("regionCodeId=").append(regionCodeId)
				.append(", msisdn=").append(msisdn)
				.append(", email=").append(email)
				.append(", msisdnCountryIsoCode=").append(msisdnCountryIsoCode)
				.append(", prevMsisdn=").append(prevMsisdn)
				.append(", prevMsisdnCountryIsoCode=").append(prevMsisdnCountryIsoCode)
				.append(", prevEmail=").append(prevEmail)
				.append("]")
				.toString();
	}

	public String getEmail() {
		return email;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getMsisdnCountryIsoCode() {
		return msisdnCountryIsoCode;
	}

	public String getPrevEmail() {
		return prevEmail;
	}

	public String getPrevMsisdn() {
		return prevMsisdn;
	}

	public String getPrevMsisdnCountryIsoCode() {
		return prevMsisdnCountryIsoCode;
	}

	public int getRegionCodeId() {
		return regionCodeId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setMsisdnCountryIsoCode(String msisdnCountryIsoCode) {
		this.msisdnCountryIsoCode = msisdnCountryIsoCode;
	}

	public void setPrevEmail(String prevEmail) {
		this.prevEmail = prevEmail;
	}

	public void setPrevMsisdn(String prevMsisdn) {
		this.prevMsisdn = prevMsisdn;
	}

	public void setPrevMsisdnCountryIsoCode(String prevMsisdnCountryIsoCode) {
		this.prevMsisdnCountryIsoCode = prevMsisdnCountryIsoCode;
	}

	public void setRegionCodeId(int regionCodeId) {
		this.regionCodeId = regionCodeId;
	}
	
	
}
