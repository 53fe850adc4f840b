/*
 * Holds the contact data that starts a password reset: an email, or a phone number with its region
 * code id and country ISO code, plus two raw entry strings. toString prints the email and the
 * three phone fields but not emailEntry or gsmEntry.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class PasswordResetStartRequestDto extends BaseRequestDto{

	private static final long serialVersionUID = 1005109421776132921L;
	
	private String email;
	/**
	 * Primitive int, so an unset value reads as 0 rather than null.
	 */
	private int regionCodeId;
	private String msisdn;
	private String msisdnCountryIsoCode;
	
	/**
	 * emailEntry and gsmEntry are stored and returned as given, and no code here ties them to
	 * email or msisdn.
	 */
	private String emailEntry;
	private String gsmEntry;
	
	@Override
	public String toString() {
		return new StringBuilder()
				.append("PasswordResetStartRequestDto [")
				.append("email=").append(email)
				.append(", regionCodeId=").append(regionCodeId)
				.append(", msisdn=").append(msisdn)
				.append(", msisdnCountryIsoCode=").append(msisdnCountryIsoCode)
				.append("]")
				.toString();
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getEmailEntry() {
		return emailEntry;
	}
	
	public String getGsmEntry() {
		return gsmEntry;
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
	
	public void setEmail(String email) {
		this.email = email;
	}
	public void setEmailEntry(String emailEntry) {
		this.emailEntry = emailEntry;
	}
	
	public void setGsmEntry(String gsmEntry) {
		this.gsmEntry = gsmEntry;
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
