/*
 * Carries the details returned when a login token is validated: account id, contact data, login
 * type, region and country codes. Each value is a bean property with a getter and setter. The
 * Mobile Connect user info is kept as a raw Jackson JsonNode tree rather than a typed object.
 */
package com.sysabex.dssgate.client.dto.response;

import com.fasterxml.jackson.databind.JsonNode;
import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

public class ValidateLoginTokenResponseDto extends BaseResponseDto{
	
	private static final long serialVersionUID = -1699223853913536867L;
	private String accountId;
	private String countryIsoCode;
	private String email;
	private String loginType;
	/**
	 * Untyped JSON tree, so callers read its members by name; toString leaves it out.
	 */
	private JsonNode mobileConnectUserInfo;
	private String msisdn;
	private String regionCode;
	
	@Override
	public String toString() {
		// Prints the six string fields in a fixed order and omits mobileConnectUserInfo, so the
		// JSON tree never appears in this text.
		return "ValidateLoginTokenResponseDto [msisdn=" + msisdn + ",email="+email+ ",loginType=" + loginType + ",accountId=" + accountId
				+ ",regionCode=" + regionCode + ",countryIsoCode=" + countryIsoCode+"]";
	}
	
	public String getAccountId() {
		return accountId;
	}
	public String getCountryIsoCode() {
		return countryIsoCode;
	}
	public String getEmail() {
		return email;
	}
	public String getLoginType() {
		return loginType;
	}
	public JsonNode getMobileConnectUserInfo() {
		return mobileConnectUserInfo;
	}
	public String getMsisdn() {
		return msisdn;
	}
	public String getRegionCode() {
		return regionCode;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public void setCountryIsoCode(String countryIsoCode) {
		this.countryIsoCode = countryIsoCode;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
	public void setMobileConnectUserInfo(JsonNode mobileConnectUserInfo) {
		this.mobileConnectUserInfo = mobileConnectUserInfo;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	
	
}
