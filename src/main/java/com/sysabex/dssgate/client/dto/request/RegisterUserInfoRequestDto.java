/*
 * Gathers a new user's registration data: phone number with region and country code, email,
 * password in plain or sealed form, an account type flag and a security question with its answer.
 * toString masks the password and the answer as "****" and leaves out the sealed password; every
 * other field prints as set.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

import javax.crypto.SealedObject;

public class RegisterUserInfoRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = -3916630497159780054L;

	/**
	 * Primitive int, so it reads as 0 if never set.
	 */
	private int regionCodeId;//country Selection
	private String msisdn;//phone number, gsm number
	
	private String email;
	private String password;
	/**
	 * Defaults to false, the regular account case, when the setter is never called.
	 */
	private boolean googleAccount;//false:regular, true:google account
	
	private String securityQuestionId;
	private String securityQuestionAnswer;
	private String msisdnCountryIsoCode;

	/**
	 * Encrypted counterpart of password; getObject with the matching key or cipher restores the
	 * wrapped value.
	 */
	private SealedObject passwordSealed;

	@Override
	public String toString() {
		// The masks are constant text, so the output is the same whether the password or answer is
		// null, empty or set, and never shows which.
		return new StringBuilder()
				.append("RegisterUserInfoRequestDto [")
				.append("regionCodeId=").append(regionCodeId)
				.append(", msisdn=").append(msisdn)
				.append(", email=").append(email)
				.append(", password=").append("****")
				.append(", googleAccount=").append(isGoogleAccount())
				.append(", securityQuestionId=").append(securityQuestionId)
				.append(", securityQuestionAnswer=").append("****")
				.append(", msisdnCountryIsoCode=").append(msisdnCountryIsoCode)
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

	public String getPassword() {
		return password;
	}

	public SealedObject getPasswordSealed() {
		return passwordSealed;
	}

	public int getRegionCodeId() {
		return regionCodeId;
	}

	public String getSecurityQuestionAnswer() {
		return securityQuestionAnswer;
	}

	public String getSecurityQuestionId() {
		return securityQuestionId;
	}

	public boolean isGoogleAccount() {
		return googleAccount;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGoogleAccount(boolean googleAccount) {
		this.googleAccount = googleAccount;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setMsisdnCountryIsoCode(String msisdnCountryIsoCode) {
		this.msisdnCountryIsoCode = msisdnCountryIsoCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPasswordSealed(SealedObject passwordSealed) {
		this.passwordSealed = passwordSealed;
	}

	public void setRegionCodeId(int regionCodeId) {
		this.regionCodeId = regionCodeId;
	}

	public void setSecurityQuestionAnswer(String securityQuestionAnswer) {
		this.securityQuestionAnswer = securityQuestionAnswer;
	}

	public void setSecurityQuestionId(String securityQuestionId) {
		this.securityQuestionId = securityQuestionId;
	}
}
