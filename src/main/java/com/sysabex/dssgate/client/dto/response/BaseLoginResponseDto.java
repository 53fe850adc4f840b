/*
 * Holds the login result fields shared by the login-style responses: token, client secret, email,
 * msisdn, its encrypted form and a region code id. Subclasses either read these through the
 * getters to build their own toString, or call this class's toString through super.toString(), as
 * the authorize and OTP responses do.
 */
package com.sysabex.dssgate.client.dto.response;

import com.sysabex.dssgate.client.dto.base.BaseResponseDto;

public class BaseLoginResponseDto extends BaseResponseDto {
	private static final long serialVersionUID = -2900231480638613816L;

	private String loginToken;
	private String clientSecret;
	private String email;
	private String msisdn;
	private String encryptedMsisdn;
	/**
	 * Primitive int, so a region code id that was never set reads as 0 rather than null.
	 */
	private int regionCodeId;

	@Override
	public String toString() {
		// Puts BaseResponseDto's toString output first, so the parent's fields print ahead of the
		// login fields; null strings print as the text null.
		return "BaseLoginResponseDto [" + super.toString() + " loginToken=" + getLoginToken() +
				" clientSecret=" + getClientSecret() +
				" email=" + getEmail() + " msisdn=" + getMsisdn() + " encryptedMsisdn=" + getEncryptedMsisdn() +
				" regionCodeId=" + getRegionCodeId() +
				"]";
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public String getEmail() {
		return email;
	}

	public String getEncryptedMsisdn() {
		return encryptedMsisdn;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public int getRegionCodeId() {
		return regionCodeId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEncryptedMsisdn(String encryptedMsisdn) {
		this.encryptedMsisdn = encryptedMsisdn;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setRegionCodeId(int regionCodeId) {
		this.regionCodeId = regionCodeId;
	}

}
