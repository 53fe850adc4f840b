/*
 * Carries a phone number and the new password for a reset, the password either as plain text or as
 * a SealedObject. toString prints only msisdn, keeping both forms of the password out of its text.
 */
package com.sysabex.dssgate.client.dto.request;

import com.sysabex.dssgate.client.dto.base.BaseRequestDto;

import javax.crypto.SealedObject;

public class ResetPasswordRequestDto extends BaseRequestDto{

	private static final long serialVersionUID = 1005109421776132921L;

	private String msisdn;
	private String newPassword;

	/**
	 * Read back through SealedObject.getObject with the matching key or cipher.
	 */
	private SealedObject newPasswordSealed;

	@Override
	public String toString() {
		return new StringBuilder()
				.append("ResetPasswordRequestDto [")
				.append("msisdn=").append(msisdn)
				.append("]")
				.toString();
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

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setNewPasswordSealed(SealedObject newPasswordSealed) {
		this.newPasswordSealed = newPasswordSealed;
	}

}
