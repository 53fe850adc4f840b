/*
 * Request DTO for a password change. It carries msisdn, region code id and email, a captcha token,
 * and the old and new passwords, each in both plain and SealedObject form.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

import javax.crypto.SealedObject;

public class ChangePasswordRequestDto extends BaseRequestDto {

	private static final long serialVersionUID = 109225707526131363L;

	private String msisdn;

	private String email;

	private String captchaToken;

	private String oldPassword;

	private String newPassword;

	/**
	 * Declared with the fully qualified type even though SealedObject is imported; the accessors
	 * use the short name for the same class.
	 */
	private javax.crypto.SealedObject oldPasswordSealed;

	private javax.crypto.SealedObject newPasswordSealed;

	/**
	 * A primitive int, so an unset region code id reads as 0 rather than null.
	 */
	private int regionCodeId;

	@Override
	public String toString() {

		// toString omits all four password fields while printing the contact fields and the
		// captcha token.
		return "ChangePasswordRequestDto [msisdn=" + msisdn + " , regionCodeId=" + regionCodeId + " , email=" + email + " , captchaToken=" + captchaToken + "]";
	}

	public String getCaptchaToken() {

		return captchaToken;
	}

	public String getEmail() {

		return email;
	}

	public String getMsisdn() {

		return msisdn;
	}

	public String getNewPassword() {

		return newPassword;
	}

	public SealedObject getNewPasswordSealed() {

		return newPasswordSealed;
	}

	public String getOldPassword() {

		return oldPassword;
	}

	public SealedObject getOldPasswordSealed() {

		return oldPasswordSealed;
	}

	public int getRegionCodeId() {

		return regionCodeId;
	}

	public void setCaptchaToken(String captchaToken) {

		this.captchaToken = captchaToken;
	}

	public void setEmail(String email) {

		this.email = email;
	}

	public void setMsisdn(String msisdn) {

		this.msisdn = msisdn;
	}

	public void setNewPassword(String newPassword) {

		this.newPassword = newPassword;
	}

	public void setNewPasswordSealed(SealedObject newPasswordSealed) {

		this.newPasswordSealed = newPasswordSealed;
	}

	public void setOldPassword(String oldPassword) {

		this.oldPassword = oldPassword;
	}

	public void setOldPasswordSealed(SealedObject oldPasswordSealed) {

		this.oldPasswordSealed = oldPasswordSealed;
	}

	public void setRegionCodeId(int regionCodeId) {

		this.regionCodeId = regionCodeId;
	}
}
