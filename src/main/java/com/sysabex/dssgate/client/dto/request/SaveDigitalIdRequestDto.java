/*
 * Holds the data saved for a digital id: email, password in plain or sealed form, the account type
 * flag and a security question with its answer. toString masks the password and the answer as
 * "****", omits the sealed password and prints the rest.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

import javax.crypto.SealedObject;

public class SaveDigitalIdRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = -165256296531074410L;
	
	private String email;
	private String password;
	/**
	 * Defaults to false, the regular account case, when never set.
	 */
	private boolean googleAccount;//false:regular, true:google account
	private String securityQuestionId;
	private String securityQuestionAnswer;
	
	/**
	 * Encrypted counterpart of password; getObject with the matching key or cipher restores it.
	 */
	private SealedObject passwordSealed;

	@Override
	public String toString() {
		// Because the masks are constant, the output cannot show whether a password or answer was
		// given at all.
		return new StringBuilder()
				.append("SaveDigitalIdRequestDto [")
				.append(" email=").append(email)
				.append(" , password=").append("****")
				.append(" , googleAccount=").append(isGoogleAccount())
				.append(", securityQuestionId=").append(securityQuestionId)
				.append(", securityQuestionAnswer=").append("****")
				.append("]")
				.toString();
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public SealedObject getPasswordSealed() {
		return passwordSealed;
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

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPasswordSealed(SealedObject passwordSealed) {
		this.passwordSealed = passwordSealed;
	}

	public void setSecurityQuestionAnswer(String securityQuestionAnswer) {
		this.securityQuestionAnswer = securityQuestionAnswer;
	}

	public void setSecurityQuestionId(String securityQuestionId) {
		this.securityQuestionId = securityQuestionId;
	}
	
	
}
