/*
 * Request DTO for choosing the login type. It carries email, msisdn, region code id and country
 * ISO code, the raw GSM and email entries, a captcha, and flags for GSM login, password login and
 * remember me.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

public class GetLoginTypeRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = 109225707526131363L;

	private String email;

	private String msisdn;

	/**
	 * A primitive int, so it reads 0 when no region code id was set.
	 */
	private int regionCodeId;

	private String captcha;

	/**
	 * isGSMLogin is a boxed Boolean and is null when unset, unlike the primitive loginWithPassword
	 * and rememberMe, which default to false.
	 */
	private Boolean isGSMLogin;

	private String msisdnCountryIsoCode;

	private String gsmEntry;

	private String emailEntry;

	private boolean loginWithPassword;

	@Override
	public String toString() {
		// toString lists every field, including rememberMe, which is declared at the end of the
		// class after its accessors.
		return "GetLoginTypeRequestDto [" +
				" email=" + getEmail() +
				" msisdn=" + getMsisdn() +
				" regionCodeId=" + getRegionCodeId() +
				" rememberMe=" + isRememberMe() +
				" captcha=" + getCaptcha() +
				" isGSMLogin=" + getIsGSMLogin() +
				" loginWithPassword=" + isLoginWithPassword() +
				" msisdnCountryIsoCode=" + getMsisdnCountryIsoCode() +
				" gsmEntry=" + getGsmEntry() +
				" emailEntry=" + getEmailEntry() +
				"]";
	}

	public String getCaptcha() {

		return captcha;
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

	public Boolean getIsGSMLogin() {

		return isGSMLogin;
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

	public boolean isLoginWithPassword() {

		return loginWithPassword;
	}

	public boolean isRememberMe() {

		return rememberMe;
	}

	public void setCaptcha(String captcha) {

		this.captcha = captcha;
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

	public void setIsGSMLogin(Boolean isGSMLogin) {

		this.isGSMLogin = isGSMLogin;
	}

	public void setLoginWithPassword(boolean loginWithPassword) {

		this.loginWithPassword = loginWithPassword;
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

	public void setRememberMe(boolean rememberMe) {

		this.rememberMe = rememberMe;
	}

	/**
	 * Declared last but an ordinary instance field; its position does not affect the accessors
	 * above that use it.
	 */
	private boolean rememberMe;
}
